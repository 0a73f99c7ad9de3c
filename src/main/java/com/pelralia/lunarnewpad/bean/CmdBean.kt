package com.pelralia.lunarnewpad.bean

/**
 * 串口命令
 */
data class CmdBean(
    var content: String,
    // -1发送命令错误  0:发送成功（DTU收到命令）  1:正确返回 2：发送指令可以进入检测 3：监控芯片异常
    var cmdCorrectFlag: Int = 0,
    var isDownloadBean: Boolean = false
) {

}

/*
 * Runs the Pepsi-Cola board check on the four Hiro serial ports, keeping MAC, version and the
 * Major/Minor record for each port in arrays indexed 0 to 3. Each port's receiver feeds parse,
 * which reacts to the command byte at index 2. 0x01 clears the port; 0x02 stores MAC and version
 * and always goes on to write a Major/Minor record; 0x0C compares the board's echo with that
 * record and reports the result. Unlike DtuHiroVM there is no flag to skip the Major/Minor step.
 */
package com.pelralia.lunarnewpad.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.pelralia.lunarnewpad.R
import com.pelralia.lunarnewpad.app.padCode
import com.pelralia.lunarnewpad.bean.CmdBean
import com.pelralia.lunarnewpad.bean.DtuResultUpParam
import com.pelralia.lunarnewpad.bean.MajorMinorPo
import com.pelralia.lunarnewpad.buz.DeviceBuz
import com.pelralia.lunarnewpad.buz.serial.HiroSerialManager
import com.cj.androidseriallibrary.Serial
import com.cj.androidseriallibrary.SerialDataSource
import com.cj.base.base.CBaseViewModel
import com.orhanobut.logger.Logger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * 百事可乐板检测：四个串口各接一块板，写入并核对Major,Minor后上报
 */
class PepsiColaVM : CBaseViewModel() {

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var deviceBuz: DeviceBuz

    /**
     * vmaComponent.bind must run before the string fields below, which read application while the
     * object is being constructed.
     */
    init {
        vmaComponent.bind(this)
    }

    private val STR_SERIAL_NOMAL = application.getString(R.string.serial_check_normal)
    private val STR_REPORT_SUCCESS = application.getString(R.string.report_success)
    internal val STR_REPORT_FAILED = application.getString(R.string.report_failed)
    private val STR_MAJOR_MINOR_SEND = application.getString(R.string.major_minor_send)
    private val STR_MAJOR_MINOR_NO_ANSWER = application.getString(R.string.major_minor_no_answer)
    private val STR_MAJOR_MINOR_NOT_EQUAL = application.getString(R.string.major_minor_not_equal)
    /**
     * This is 5000 ms, counted from the moment the 0x0B frame has been written.
     */
    private val ANSWER_TIME = 5000L	//等待设备返回Major,Minor

    internal val checkSerials = HiroSerialManager.hiroSerials

    var taskId: String? = null

    val msgBeans = MsgBeansInitializer()

    /**
     * 0：失败，1：成功，-1：未开启测试
     */
    val statusBeans = StatusBeansInitializer()

    private val handlers = HandlersInitializer()
    /**
     * receivers[i] is the object registered with port i in startListener and removed again in
     * onCleared.
     */
    private val receivers = ReceiversInitializer(this)()

    private val macs = Array(4) { "" }
    private val versions = Array(4) { "" }
    /**
     * Set in getMajorMinor and cleared by resetDtu; null means no record is waiting for an echo on
     * that port.
     */
    private val majorMinors = arrayOfNulls<MajorMinorPo>(4)

    fun startListener() {
        for (i in 0..3) {
            checkSerials[i]?.serial?.register(receivers[i])
        }
    }

    internal fun parse(data: ByteArray, serial: Serial, pos: Int) {
        Logger.d(SerialDataSource.byteToHex(data))
        // data[2]：命令类型
        if (data.size >= 3 && data[2].toInt() == 1) {
            //单字节：1：设备就绪
            resetDtu(pos)
            // resetDtu has already dropped any timeout and stored values for this port, so a board
            // that restarts begins from a clean state.
            sendToUI(-1, pos)
            sendToUI(CmdBean(STR_SERIAL_NOMAL, 1), pos)
        } else if (data.size > 3 && data[2].toInt() == 2) {
            //双字节：MAC:MAC字节数+内容，版本：版本字节数+内容
            val fields = readFields(data, 3)
            // This path is reached only when the fields cannot be read, so reportToServer is
            // always called with false.
            if (fields == null || fields.size < 2) {
                sendToUI(CmdBean(application.getString(R.string.mac_version_failed, SerialDataSource.byteToHex(data)), 0), pos)
                reportToServer(pos, false)
                return
            }
            macs[pos] = fields[0]
            versions[pos] = fields[1]
            sendToUI(CmdBean(application.getString(R.string.mac_version, fields[0], fields[1]), 1), pos)
            getMajorMinor(serial, pos)
        } else if (data.size > 3 && data[2].toInt() == 0x0C) {
            //0x0C：设备返回已写入的Major,Minor，格式同0x0B
            handlers[pos].removeCallbacksAndMessages(null)
            val kept = majorMinors[pos] ?: return
            // Example: the record holds uid U with 30003 and 40004, but the board echoes U, 30003,
            // 49999; equal is false, and the report carries both echoed values under the record's
            // property codes.
            val (equal, autoProps) = compareMajorMinor(data, kept)
            if (!equal) {
                sendToUI(CmdBean(STR_MAJOR_MINOR_NOT_EQUAL, 0), pos)
            }
            // The report is sent in either case; submitMajorMinor follows only when the echo
            // matches.
            viewModelScope.launch(CompareMajorMinorAndReportHandler(CoroutineExceptionHandler, this, pos)) {
                deviceBuz.reportDtuResult(DtuResultUpParam(macs[pos], equal, versions[pos], padCode, autoProps, taskId = taskId))
                if (equal) {
                    deviceBuz.submitMajorMinor(macs[pos], kept.uid, taskId)
                }
                // These lines run only if the server calls above did not throw.
                sendToUI(CmdBean(STR_REPORT_SUCCESS, 1), pos)
                sendToUI(if (equal) 1 else 0, pos)
            }
        }
    }

    //获取Major,Minor并用0x0B写入设备，5秒内设备未返回0x0C判为失败
    private fun getMajorMinor(serial: Serial, pos: Int) {
        viewModelScope.launch(GetMajorMinorHandler(CoroutineExceptionHandler, this, pos)) {
            val po = deviceBuz.getMajorMinor(taskId)
            majorMinors[pos] = po
            // The frame's length byte counts the whole frame: for a 36-character uid with 30003
            // and 40004 the payload is 37 + 6 + 6 = 49 bytes, and the length is 53.
            serial.write(majorMinorFrame(po))
            sendToUI(CmdBean(STR_MAJOR_MINOR_SEND, 2), pos)
            // If no 0x0C arrives within ANSWER_TIME, the port gets the no-answer message, is
            // cleared and is marked failed.
            handlers[pos].postDelayed({
                sendToUI(CmdBean(STR_MAJOR_MINOR_NO_ANSWER, 0), pos)
                resetDtu(pos)
                sendToUI(0, pos)
            }, ANSWER_TIME)
        }
    }

    //上传数据到服务器
    private fun reportToServer(pos: Int, dtuCheckResult: Boolean) {
        viewModelScope.launch(ReportToServerHandler(CoroutineExceptionHandler, this, pos)) {
            deviceBuz.reportDtuResult(DtuResultUpParam(macs[pos], dtuCheckResult, versions[pos], padCode, ArrayList(), taskId = taskId))
            sendToUI(CmdBean(STR_REPORT_SUCCESS, 1), pos)
            sendToUI(if (dtuCheckResult) 1 else 0, pos)
        }
    }

    fun sendToUI(cmdBean: CmdBean, pos: Int) {
        viewModelScope.launch(SendToUIMsgBeanHandler(CoroutineExceptionHandler)) {
            SendToUIMsgBeanLauncher(this@PepsiColaVM, pos, cmdBean)()
        }
    }

    fun sendToUI(status: Int, pos: Int) {
        viewModelScope.launch(SendToUIStatusHandler(CoroutineExceptionHandler)) {
            SendToUIStatusLauncher(this@PepsiColaVM, pos, status)()
        }
    }

    //清除该串口的计时和记录
    fun resetDtu(pos: Int) {
        // Removes the pending no-answer timeout together with the stored values.
        handlers[pos].removeCallbacksAndMessages(null)
        macs[pos] = ""
        versions[pos] = ""
        majorMinors[pos] = null
    }

    override fun onCleared() {
        super.onCleared()
        for (i in 0..3) {
            checkSerials[i]?.serial?.unRegister(receivers[i])
        }
    }
}

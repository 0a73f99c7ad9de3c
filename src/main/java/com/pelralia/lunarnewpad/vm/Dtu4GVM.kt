/*
 * Drives up to four 4G DTU test stations in parallel over serial ports, one slot index 0–3 per
 * port, and reports each unit's result to a server. startListener registers one receiver per port,
 * and every incoming frame goes to parse. parse dispatches on the command byte, updates the slot's
 * state (macs, versions, autoPros, currentCounts) and posts progress text and a pass/fail status
 * into per-slot LiveData arrays. requireFireware must finish before a unit sends its data-test
 * success frame, because that frame makes otaUpdate build a command from the fetched url, md5 and
 * fileSize. After a download-finished frame, a per-slot Runnable polls the port every five seconds
 * and reports failure after six rounds unless a reset or OTA-result frame stops it.
 */
package com.pelralia.lunarnewpad.vm

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelralia.lunarnewpad.R
import com.pelralia.lunarnewpad.app.padCode
import com.pelralia.lunarnewpad.app.handleError
import com.pelralia.lunarnewpad.bean.CmdBean
import com.pelralia.lunarnewpad.bean.DtuResultUpParam
import com.pelralia.lunarnewpad.bean.DtuResultUpProps
import com.pelralia.lunarnewpad.buz.DeviceBuz
import com.pelralia.lunarnewpad.buz.serial.PtpSerialManager
import com.cj.androidseriallibrary.IReceiver
import com.cj.androidseriallibrary.Serial
import com.cj.androidseriallibrary.SerialDataSource
import com.cj.base.base.CBaseViewModel
import com.orhanobut.logger.Logger
import javax.inject.Inject
import kotlin.experimental.xor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Dtu4GVM:CBaseViewModel() {
    /**
     * The init block must stay above the injected fields and the STR_ properties. Kotlin runs
     * initializers in textual order, so bind has to inject application before the getString calls
     * below read it; otherwise the lateinit access throws.
     */
    init {
        vmaComponent.bind(this)
    }

    @Inject
    lateinit var application:Application

    @Inject
    lateinit var deviceBuz:DeviceBuz

    /**
     * Per-port serial holders indexed 0..3. Entries can be null, so writes and registration use
     * safe calls and a missing port is skipped.
     */
    private val checkSerials = PtpSerialManager.ptpSerials

    private val STR_SERIAL_NOMAL = application.getString(R.string.serial_check_normal)
    private val STR_DOWNLOADING = application.getString(R.string.downloading)
    private val STR_START_DOWNLOAD_FIREWARE = application.getString(R.string.start_download_fireware)
    private val STR_DOWNLOAD_FINISHED = application.getString(R.string.download_finished)
    private val STR_DOWNLOAD_FAILED = application.getString(R.string.download_failed)
    private val STR_SEND_SSID_PWD = application.getString(R.string.send_ssid_pwd)
    private val STR_LINK_ROUTER_START = application.getString(R.string.start_link_router)
    private val STR_LINK_ROUTER_SUCCESS = application.getString(R.string.link_router_success)
    private val STR_LINK_ROUTER_FAILED = application.getString(R.string.link_router_failed)
    private val STR_LINK_SERVER = application.getString(R.string.start_link_server)
    private val STR_LINK_SERVER_SUCCESS_START_DATATEST = application.getString(R.string.link_success_start_datatest)
    private val STR_LINK_SERVER_FAILED = application.getString(R.string.link_server_failed)
    private val STR_DATATEST_SUCCESS = application.getString(R.string.data_test_success)
    private val STR_DATATEST_FAILED = application.getString(R.string.data_test_failed)
    private val STR_OTA_SUCCESS = application.getString(R.string.ota_success)
    private val REPORT_SUCCESS = application.getString(R.string.report_success)
    private val REPORT_FAILED = application.getString(R.string.report_failed)
    private val STR_NO_RESPONSE = application.getString(R.string.no_response_after_ota)
    private val STR_SEND_SERVER_CODE_SUCCESS = application.getString(R.string.server_code_send_success)

    /**
     * Payload that the watchdog runnables write on each round.
     */
    private val LUNAR_TEST_CMD = byteArrayOf()
    /**
     * Firmware size in bytes, set by requireFireware. It is the denominator of the download
     * percentage and is encoded into the OTA command, so it has to be set before progress frames
     * arrive.
     */
    var fileSize = 0
    private val REPEAT_COUNT = 6	//监听次数
    private val INTERVAL_TIME = 5000L	//读取间隔
    var url = ""
    var md5 = ""

    /**
     * Per-slot MAC and version captured from a type-2 frame. A type-1 reset clears them, and every
     * report sends them.
     */
    private var macs = Array(4){""}
    private var versions = Array(4){""}

    /**
     * Per-slot watchdog round counter. It starts at 1, and stopHandler and the timeout branch
     * reset it to 1. With REPEAT_COUNT 6 and INTERVAL_TIME 5000, the sixth run, about 25 s after
     * the first, declares no response.
     */
    var currentCounts = intArrayOf(1,1,1,1)

    /**
     * Per-slot properties parsed from the OTA result frame and sent as the report's property list.
     * They are cleared on reset and on timeout, and before being refilled.
     */
    var autoPros = Array(4){ArrayList<DtuResultUpProps>()}

    /**
     * One LiveData per slot carrying the latest progress message.
     */
    val msgBeans by lazy {
        arrayOf(
            MutableLiveData<CmdBean>(),
            MutableLiveData<CmdBean>(),
            MutableLiveData<CmdBean>(),
            MutableLiveData<CmdBean>(),
        )
    }

    val urlActionLiveData = MutableLiveData<Boolean>()

    /**
     * 0：失败，1：成功，-1：未开启测试
     */
    val statusBeans by lazy {
        arrayOf(
            MutableLiveData<Int>(),
            MutableLiveData<Int>(),
            MutableLiveData<Int>(),
            MutableLiveData<Int>(),
        )
    }

    /**
     * One reusable message per slot for download progress: parse changes its content and posts the
     * same instance on every progress frame. The second CmdBean argument follows the pattern used
     * throughout: 0 with failure texts, 1 with success texts, 2 with start and progress texts.
     */
    private val downloadStateBeans by lazy {
        arrayOf(
            CmdBean(STR_DOWNLOADING, 2, true),
            CmdBean(STR_DOWNLOADING, 2, true),
            CmdBean(STR_DOWNLOADING, 2, true),
            CmdBean(STR_DOWNLOADING, 2, true)
        )
    }

    /**
     * Main-looper handlers, one per slot. Each runnable therefore executes on the main thread, and
     * stopHandler can cancel one slot without touching the others.
     */
    private val handlers by lazy {
        arrayOf(
            Handler(Looper.getMainLooper()),
            Handler(Looper.getMainLooper()),
            Handler(Looper.getMainLooper()),
            Handler(Looper.getMainLooper())
        )
    }

    /**
     * Watchdog runnables, identical except for the slot index. Each run writes the probe payload.
     * It then either reposts itself after INTERVAL_TIME or, once the counter reaches REPEAT_COUNT,
     * resets the counter, clears the slot's properties, shows the no-response text and reports a
     * failed result.
     */
    private val runnables by lazy {
        arrayOf(
            object :Runnable{
                override fun run() {
                    checkSerials[0]?.serial?.write(LUNAR_TEST_CMD)
                    if(currentCounts[0]>=REPEAT_COUNT){
                        /* ”无响应“默认失败，平台需要判断如果有过程中断了没有走设备回调导致无响应判为失败，
                        * 如果走过设备回调，则不会走到这里
                         */

                        currentCounts[0]=1
                        // Clearing before reportToServer means the timeout report carries an empty
                        // property list.
                        autoPros[0].clear()
                        sendToUI(CmdBean(STR_NO_RESPONSE, 0), 0)
                        reportToServer(0, false)
                    }else{
                        currentCounts[0]++
                        handlers[0].postDelayed(this, INTERVAL_TIME)
                    }
                }
            },
            object :Runnable{
                override fun run() {
                    checkSerials[1]?.serial?.write(LUNAR_TEST_CMD)
                    if(currentCounts[1]>=REPEAT_COUNT){
                        /* ”无响应“默认失败，平台需要判断如果有过程中断了没有走设备回调导致无响应判为失败，
                        * 如果走过设备回调，则不会走到这里
                         */

                        currentCounts[1]=1
                        autoPros[1].clear()
                        sendToUI(CmdBean(STR_NO_RESPONSE, 0), 1)
                        reportToServer(1, false)
                    }else{
                        currentCounts[1]++
                        handlers[1].postDelayed(this, INTERVAL_TIME)
                    }
                }
            },

            object :Runnable{
                override fun run() {
                    checkSerials[2]?.serial?.write(LUNAR_TEST_CMD)
                    if(currentCounts[2]>=REPEAT_COUNT){
                        /* ”无响应“默认失败，平台需要判断如果有过程中断了没有走设备回调导致无响应判为失败，
                        * 如果走过设备回调，则不会走到这里
                         */

                        currentCounts[2]=1
                        autoPros[2].clear()
                        sendToUI(CmdBean(STR_NO_RESPONSE, 0), 2)
                        reportToServer(2, false)
                    }else{
                        currentCounts[2]++
                        handlers[2].postDelayed(this, INTERVAL_TIME)
                    }
                }
            },

            object :Runnable{
                override fun run() {
                    checkSerials[3]?.serial?.write(LUNAR_TEST_CMD)
                    if(currentCounts[3]>=REPEAT_COUNT){
                        /* ”无响应“默认失败，平台需要判断如果有过程中断了没有走设备回调导致无响应判为失败，
                        * 如果走过设备回调，则不会走到这里
                         */

                        currentCounts[3]=1
                        autoPros[3].clear()
                        sendToUI(CmdBean(STR_NO_RESPONSE, 0), 3)
                        reportToServer(3, false)
                    }else{
                        currentCounts[3]++
                        handlers[3].postDelayed(this, INTERVAL_TIME)
                    }
                }
            },
        )

    }

    /**
     * Receivers, one per slot, that log the raw bytes and pass them to parse with their slot
     * index. The !! depends on startListener registering only ports that are non-null.
     */
    private val receivers by lazy {
        arrayOf(
            object :IReceiver{
                override fun receive(receive: ByteArray) {
                    Logger.d(receive)
                    parse(receive, checkSerials[0]!!.serial, 0)
                }
            },
            object :IReceiver{
                override fun receive(receive: ByteArray) {
                    Logger.d(receive)
                    parse(receive, checkSerials[1]!!.serial, 1)
                }
            },
            object :IReceiver{
                override fun receive(receive: ByteArray) {
                    Logger.d(receive)
                    parse(receive, checkSerials[2]!!.serial, 2)
                }
            },
            object :IReceiver{
                override fun receive(receive: ByteArray) {
                    Logger.d(receive)
                    parse(receive, checkSerials[3]!!.serial, 3)
                }
            }
        )
    }

    /**
     * Frames are processed only after this registration; onCleared removes the receivers again.
     */
    fun startListener(){
        for (i in 0..3){
            checkSerials[i]?.serial?.register(receivers[i])
        }

    }

    /**
     * Dispatches one frame by its command byte at index 2. The first matching branch wins, and
     * frames that match no branch are ignored. The type-7 and type-9 branches read length bytes
     * with toUByte, so those lengths range over 0–255.
     */
    private fun parse(data:ByteArray, serial: Serial, pos:Int){
        val msg = SerialDataSource.byteToHex(data)
        Logger.d(msg)
        // data[2]：命令类型，data[3]：状态或长度
        if(data.size>=3&&data[2].toInt()==1){
            stopHandler(pos)
            macs[pos]=""
            versions[pos]=""
            autoPros[pos].clear()
            serial.write(byteArrayOf())
            sendToUI(-1, pos)
            sendToUI(CmdBean(STR_SERIAL_NOMAL, 1), pos)
        }
        /**
         * 双字节：MAC:MAC字节数+内容，类型+版本：版本字节数+内容
         */
        else if(data.size>3&&data[2].toInt()==2){
            //双字节：MAC:MAC字节数+内容，类型+版本：版本字节数+内容
            var macStr = ""
            var typeStr = ""
            Logger.d(data)
            try {

                // The MAC occupies data[4]..data[3+len], where len = data[3]. The byte after it is
                // skipped, and the version runs up to but not including the last byte. For
                // example, len 2 in a 9-byte frame reads the MAC from bytes 4–5, skips byte 6 and
                // takes the version from byte 7. An index past the end throws into the catch,
                // which reports failure.
                for (i in 4..3+data[3]){
                    macStr += data[i].toInt().toChar()
                }

                for (i in 5+data[3] until  data.size-1){
                    typeStr += data[i].toInt().toChar()
                }

                macs[pos] = macStr
                versions[pos] = typeStr

                sendToUI(CmdBean(application.getString(R.string.mac_version, macStr, typeStr), 1), pos)
            }catch (e:Exception){
                e.printStackTrace()
                sendToUI(CmdBean(application.getString(R.string.mac_version_failed, SerialDataSource.byteToHex(data)), 0), pos)
                reportToServer(pos, false)
            }
            // The reply is written whether parsing succeeded or fell into the catch.
            serial.write(byteArrayOf())
        }else if(data.size>3&&data[2].toInt()==3){
            //单字节：3：下载固件，data[3]代表状态：0，开始，1:下载中，2：下载完成，3：下载失败
            if(data[3].toInt()==0){
                sendToUI(CmdBean(STR_START_DOWNLOAD_FIREWARE, 2), pos)
            }else if(data[3].toInt()==1){//下载中
                //计算进度
                if(data.size<8){
                    return
                }
                // Progress is a little-endian 32-bit count in data[4..7]. For example, bytes 10 27
                // 00 00 give 0x10 + 0x27*256 = 10000, and with fileSize 20000 the text shows 50.
                val currentSize = data[4].toUByte().toLong() + (data[5].toUByte().toInt()*16*16).toLong() + (data[6].toUByte().toInt()*16*16*16*16).toLong() + (data[7].toUByte().toInt()*16*16*16*16*16*16).toLong()
                downloadStateBeans[pos].content = application.getString(R.string.download_fireware_progress, ((currentSize*1.0/(fileSize*1.0)*100.0).toInt()).toString())
                Logger.d(currentSize)
                Logger.d((currentSize*1.0/(fileSize*1.0)*100.0).toInt())
                if(currentSize==fileSize.toLong()){
                    sendToUI(downloadStateBeans[pos], pos)
                }else{
                    sendToUI(downloadStateBeans[pos], pos)
                }
            }else if(data[3].toInt()==2){
                sendToUI(CmdBean(STR_DOWNLOAD_FINISHED, 1), pos)
                // Download completion starts the slot's watchdog at once. It runs until an OTA
                // result (type 9) or a reset (type 1) stops it, or until it times out.
                handlers[pos].post(runnables[pos])
            }else if(data[3].toInt()==3){
                sendToUI(CmdBean(STR_DOWNLOAD_FAILED, 0), pos)
                reportToServer(pos, false)
            }

        }else if(data.size>3&&data[2].toInt()==5){
            //单字节：5：连接路由器，data[3]：0，开始，1：成功，2：失败

            if(data[3].toInt()==0){
                // Router start and success only update the text; router failure is reported at
                // once.
                sendToUI(CmdBean(STR_LINK_ROUTER_START, 2), pos)
            }else if(data[3].toInt()==1){
                sendToUI(CmdBean(STR_LINK_ROUTER_SUCCESS, 1), pos)

            }else if(data[3].toInt()==2){
                sendToUI(CmdBean(STR_LINK_ROUTER_FAILED, 0), pos)
                reportToServer(pos, false)
            }

        }else if(data.size>3&&data[2].toInt()==6){
            //单字节：6：连接服务器，data[3]：0，开始，1：成功开始数传测试，2：失败
            if(data[3].toInt()==0){
                sendToUI(CmdBean(STR_LINK_SERVER, 2), pos)
            }else if(data[3].toInt()==1){
                sendToUI(CmdBean(STR_LINK_SERVER_SUCCESS_START_DATATEST, 1), pos)
            }else if(data[3].toInt()==2){
                sendToUI(CmdBean(STR_LINK_SERVER_FAILED, 0), pos)
                reportToServer(pos, false)
            }else if(data[3].toInt()==3){
                //数传测试：3：成功，开始OTA
                sendToUI(CmdBean(STR_DATATEST_SUCCESS, 1), pos)
                sendToUI(CmdBean(application.getString(R.string.start_ota, fileSize.toString()), 1), pos)
                // Data-test success starts the OTA by writing the command built from the url, md5
                // and fileSize that requireFireware fetched.
                serial.write(otaUpdate(url, md5, fileSize))
            }else if(data[3].toInt()==4){
                //数传测试：4：失败
                sendToUI(CmdBean(STR_DATATEST_FAILED, 0), pos)
                reportToServer(pos, false)
            }
        }else if(data.size>3&&data[2].toInt()==7&&data.size>3+data[3].toUByte().toInt()){
            //报警状态：报警状态+ICCID字节数+ICCID
            var status = ""
            // The size guard in the condition ensures every status index up to 3+len exists. The
            // byte after the status is skipped, and the ICCID stops two bytes before the end.
            for (i in 4..3+data[3].toUByte().toInt()){
                status += data[i].toInt().toChar()
            }

            var iccid = ""
            for (i in 5+data[3].toUByte().toInt() until data.size-2){
                iccid += data[i].toInt().toChar()
            }
            sendToUI(CmdBean("$status", 1), pos)
            sendToUI(CmdBean("ICCID:$iccid", 1), pos)
            serial.write(byteArrayOf())
        }else if (data.size>12&&data[2].toInt()==8){
//            MCC,MNC,LAC(无线区域识别码),CELL ID(信息区识别码)
            val mccSb = StringBuilder()
            // The branch needs at least 13 bytes so that data[12] exists. MCC and MNC are
            // big-endian 16-bit values printed in decimal and concatenated: MCC bytes 01 CC give
            // 460, and MNC bytes 00 00 then give "4600". An MNC outside 0–3 adds nothing.
            mccSb.append((data[4].toUByte().toInt()*16*16)+data[5].toUByte().toInt())

            val mncSb = StringBuilder()
            val mnc = (data[6].toUByte().toInt()*16*16)+data[7].toUByte().toInt()
            if(mnc==0||mnc==2){
                mncSb.append(mnc.toString())
            }else if(mnc==1){
                mncSb.append(mnc.toString())
            }else if(mnc==3){
                mncSb.append(mnc.toString())
            }

            val lacSb = StringBuilder()
            val lacBa = byteArrayOf(data[8], data[9])
            // LAC (2 bytes) and cell ID (3 bytes) are shown as hex, concatenated into a second
            // message.
            lacSb.append(SerialDataSource.byteToHex(lacBa))

            val cellIdSb = StringBuilder()
            val cellIdBa = byteArrayOf(data[10], data[11], data[12])
            cellIdSb.append(SerialDataSource.byteToHex(cellIdBa))
            val operatorStr = mccSb.toString()+mncSb.toString()
            sendToUI(CmdBean(operatorStr, 1), pos)
            val systemInfoStr = lacSb.toString()+cellIdSb.toString()
            sendToUI(CmdBean(systemInfoStr, 1), pos)
            serial.write(byteArrayOf())
        }else if(data.size>3&&data[2].toInt()==9){
//            OTA返回：每一段为长度字节+内容
            // 依次读取：lenIndex处为该段的长度字节（无符号），读完移到下一段的长度字节
            var lenIndex = 3
            // nextField reads the length byte at lenIndex as unsigned and decodes that many
            // following bytes with the platform default charset. It then moves lenIndex past the
            // field: with data[3]=2 it reads bytes 4–5, and the next length byte is data[6]. A
            // length that runs past the frame throws out of parse.
            fun nextField() = String(data, lenIndex+1, data[lenIndex].toUByte().toInt()).also { lenIndex += 1+data[lenIndex].toUByte().toInt() }
            val macStr = nextField()
            Logger.d(macStr)
            val codeStr = nextField()
            Logger.d(codeStr)

            val authorStr = nextField()
            Logger.d("author:$authorStr")

            val baudStr = nextField()
            Logger.d("baundrate:$baudStr")

            val ssidStr = nextField()
            Logger.d("ssid:$ssidStr")

            val blueStr = nextField()
            Logger.d("$blueStr")

            val  portStr = nextField()
            Logger.d("$macStr,$codeStr,$authorStr,$baudStr,,$ssidStr,$blueStr,$portStr")

            // On an OTA result the watchdog stops, so no timeout fires, and the seven fields
            // replace the slot's properties. Nothing is reported yet; the report waits for the
            // type 0x0A confirmation.
            sendToUI(CmdBean(STR_OTA_SUCCESS, 1), pos)
            stopHandler(pos)
            autoPros[pos].clear()
            autoPros[pos].add(DtuResultUpProps().apply {
                code = "mac"
                reportValue = macStr
            })
            autoPros[pos].add(DtuResultUpProps().apply {
                code = ""
                reportValue = codeStr
            })
            autoPros[pos].add(DtuResultUpProps().apply {
                code = "author"
                reportValue = authorStr
            })
            autoPros[pos].add(DtuResultUpProps().apply {
                code = "baundrate"
                reportValue = baudStr
            })
            autoPros[pos].add(DtuResultUpProps().apply {
                code = "ssid"
                reportValue = ssidStr
            })
            autoPros[pos].add(DtuResultUpProps().apply {
                code = ""
                reportValue = blueStr
            })
            autoPros[pos].add(DtuResultUpProps().apply {
                code = "address"
                reportValue = portStr
            })
            serial.write(byteArrayOf())
        }else if(data.size>3&&data[2].toInt()==0x0A&&data[3].toInt()==1){
            // Only status 1 triggers the success report. It sends the properties stored from the
            // OTA result together with the captured MAC and version.
            sendToUI(CmdBean(STR_SEND_SERVER_CODE_SUCCESS, 1), pos)
            reportToServer(pos)
        }
    }

    /**
     * Fetches the firmware location, checksum and size; null fields fall back to "" or 0.
     * urlActionLiveData becomes true on success and false when the call throws.
     */
    fun requireFireware(){
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            handleError(throwable)
            urlActionLiveData.value = false
        }) {
            deviceBuz.getFirewareUrl().apply {
                this@Dtu4GVM.url = downloadUrl?:""
                this@Dtu4GVM.md5 = this.md5?:""
                this@Dtu4GVM.fileSize = this.fileSize?:0
            }
            urlActionLiveData.value = true
        }
    }

    /**
     * XORs bytes 0 through size-2, leaving out the last byte because it is the checksum slot. Null
     * or one-byte input yields 0.
     */
    private fun getXorByte(data: ByteArray?): Byte {
        var ret: Byte = 0x00
        if (data == null || data.size <= 1) return ret
        ret = data[0]
        for (i in 1 until data.size - 1) {
            ret = (ret xor data[i])
        }
        return ret
    }

    /**
     * 下载固件
     */
    private fun otaUpdate(url:String, md5: String, fileSize:Int):ByteArray{
        // Frame layout: 0x55, total length, command 0x03, url length, url bytes, a 4-byte
        // big-endian file size, md5 length, md5 bytes, then the XOR checksum. The total is 10 +
        // url length + md5 length; a 10-char url and a 32-char md5 give 52. Each length field is
        // one byte, so only its low 8 bits are kept.
        val dataSize = 4+url.length+4+1+md5.length+1
        val cmd = ByteArray(dataSize)
        cmd[0] = 0x55
        cmd[1] = dataSize.toByte()
        cmd[2] = 0x03
        cmd[3] = url.length.toByte()
        val urlCharArray = url.toCharArray()
        for (i in urlCharArray.indices){
            // Each char is cut to its low 8 bits.
            cmd[i+4] = urlCharArray[i].code.toByte()
        }
        // The binary form is padded to 32 digits so the four 8-digit slices are the size's bytes,
        // highest first; 20000 becomes 00 00 4E 20. Each slice is parsed with toShort(2) because a
        // value such as 11111111 (255) is too large for a signed byte parse.
        var fileSizeStr = Integer.toBinaryString(fileSize)
        if(fileSizeStr.length<32){
            for (i in 0 until 32-fileSizeStr.length){
                fileSizeStr = "0$fileSizeStr"
            }
        }
        Logger.d(urlCharArray.size)
        cmd[4+urlCharArray.size] = fileSizeStr.substring(0,8).toShort(2).toByte()
        cmd[5+urlCharArray.size] = fileSizeStr.substring(8,16).toShort(2).toByte()
        cmd[6+urlCharArray.size] = fileSizeStr.substring(16,24).toShort(2).toByte()
        cmd[7+urlCharArray.size] = fileSizeStr.substring(24,32).toShort(2).toByte()
        cmd[8+urlCharArray.size] = md5.length.toByte()
        val md5CharArray = md5.toCharArray()
        for (i in md5CharArray.indices){
            // The md5 starts at dataSize-1-md5 length, which equals 9 + url length, directly after
            // its length byte.
            cmd[dataSize-1-md5.length+i] = md5CharArray[i].code.toByte()
        }
        cmd[dataSize-1] =  getXorByte(cmd)
        return cmd
    }

    /**
     * Can be called from the serial receive thread. The value is set inside Dispatchers.Main
     * because LiveData.setValue must run on the main thread.
     */
    private fun sendToUI(cmdBean: CmdBean, pos: Int){
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            handleError(throwable)
        }) {
            withContext(Dispatchers.Main){
                msgBeans[pos].value = cmdBean
            }
        }
    }

    /**
     * Delivers the per-slot status value the same way the message overload delivers text.
     */
    private fun sendToUI(status: Int, pos:Int){
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            handleError(throwable)
        }) {
            withContext(Dispatchers.Main){
                statusBeans[pos].value = status
            }
        }
    }

    /**
     * Unregisters every receiver and clears all four handlers, so no frame or watchdog run reaches
     * this model after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        for (i in 0..3){
            checkSerials[i]?.serial?.unRegister(receivers[i])
            handlers[i].removeCallbacksAndMessages(null)
        }
    }

    private fun stopHandler(pos: Int){
        // Cancels the slot's pending watchdog run and resets the counter, so the next download
        // starts again at round 1.
        handlers[pos].removeCallbacksAndMessages(null)
        currentCounts[pos]=1
    }

    //上传数据到服务器
    private fun reportToServer(pos: Int, dtuCheckResult:Boolean = true) {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            sendToUI(CmdBean(throwable.message?:REPORT_FAILED, 0), pos)
        }) {
            deviceBuz.reportDtuResult(DtuResultUpParam(macs[pos], dtuCheckResult, versions[pos], padCode, autoPros[pos]))
            sendToUI(CmdBean(REPORT_SUCCESS, 1), pos)
            if(dtuCheckResult){
                sendToUI(1, pos)
            }else{
                sendToUI(0, pos)
            }
        }
    }
}

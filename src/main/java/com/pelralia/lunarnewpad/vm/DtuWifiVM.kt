/*
 * Runs a test and firmware-update sequence on up to four serial-attached devices in parallel, with
 * one slot per index 0..3. Each slot's receiver passes incoming frames to parse. parse branches on
 * the command byte at index 2 and the sub-status at index 3, writes replies to the same serial,
 * and posts progress to that slot's LiveData. After a download-finished frame, a main-thread
 * Handler polls the device every 5 seconds until an info frame arrives or the retries run out.
 * Failure branches and the final info frame end in reportToServer, which uploads the slot's
 * collected data and then sets the slot's status. startListener attaches the receivers, and
 * requireFireware must succeed before the OTA step because otaUpdate reads url, md5 and fileSize.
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
import com.pelralia.lunarnewpad.app.WIFI_PWD
import com.pelralia.lunarnewpad.app.WIFI_SSID
import com.pelralia.lunarnewpad.bean.CmdBean
import com.pelralia.lunarnewpad.bean.DtuResultUpParam
import com.pelralia.lunarnewpad.bean.DtuResultUpProps
import com.pelralia.lunarnewpad.buz.DeviceBuz
import com.pelralia.lunarnewpad.buz.serial.PtpSerialManager
import com.cj.androidseriallibrary.IReceiver
import com.cj.androidseriallibrary.Serial
import com.cj.androidseriallibrary.SerialDataSource
import com.cj.base.base.CBaseViewModel
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DtuWifiVM : CBaseViewModel() {

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var deviceBuz: DeviceBuz


    /**
     * Kotlin runs initializers in the order they appear, so this injection must stay above the
     * string properties below, which read application while the object is being built; moved below
     * them, construction would throw on the uninitialized lateinit.
     */
    init {
        vmaComponent.bind(this)
    }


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
    private val STR_LINK_SERVER_SUCCESS_START_DATATEST =
        application.getString(R.string.link_success_start_datatest)
    private val STR_LINK_SERVER_FAILED = application.getString(R.string.link_server_failed)
    private val STR_DATATEST_SUCCESS = application.getString(R.string.data_test_success)
    private val STR_DATATEST_FAILED = application.getString(R.string.data_test_failed)
    private val STR_OTA_SUCCESS = application.getString(R.string.ota_success)
    private val STR_REPORT_SUCCESS = application.getString(R.string.report_success)
    private val STR_REPORT_FAILED = application.getString(R.string.report_failed)
    private val STR_NO_RESPONSE = application.getString(R.string.no_response_after_ota)

    private val LUNAR_TEST_CMD = byteArrayOf()
    private val REPEAT_COUNT = 6

    /**
     * Read once when the view model is built, so credentials saved later are not seen by this
     * instance until a new one is created.
     */
    private val SSID = Hawk.get(WIFI_SSID,"")
    private val PWD = Hawk.get(WIFI_PWD,"")


    /**
     * Indexed by slot 0..3; entries may be null, so writes and registration go through safe calls.
     */
    internal val checkSerials = PtpSerialManager.ptpSerials




    /**
     * One LiveData per slot for the text line shown to the user; CmdBean's second argument is 1
     * for progress that passed, 0 for failure and 2 for an in-progress step, as used throughout
     * parse.
     */
    val msgBeans by lazy {
        arrayOf(
            MutableLiveData<CmdBean>(),
            MutableLiveData<CmdBean>(),
            MutableLiveData<CmdBean>(),
            MutableLiveData<CmdBean>()
        )
    }

    /**
     * One LiveData per slot for the overall result: -1 when the slot is reset by a 0x01 frame,
     * then 1 or 0 once reportToServer has uploaded a pass or fail.
     */
    val statusBeans by lazy {
        arrayOf(
            MutableLiveData<Int>(),
            MutableLiveData<Int>(),
            MutableLiveData<Int>(),
            MutableLiveData<Int>()
        )
    }

    /**
     * One reusable bean per slot whose content is rewritten on every download-progress frame and
     * posted again, instead of allocating a bean per frame.
     */
    private val downloadStateBeans by lazy {
        arrayOf(
            CmdBean(STR_DOWNLOADING, 2, true),
            CmdBean(STR_DOWNLOADING, 2, true),
            CmdBean(STR_DOWNLOADING, 2, true),
            CmdBean(STR_DOWNLOADING, 2, true),
        )
    }



    /**
     * Filled by requireFireware; url and md5 go into the OTA frame, and fileSize is used both
     * there and as the divisor for the progress percentage.
     */
    var url = ""
    var fileSize = 0
    var md5 = ""

    /**
     * Filled from the 0x02 frame, cleared by the 0x01 frame, and sent with every report for that
     * slot.
     */
    var macs = arrayOf("", "", "", "")
    var versions = arrayOf("", "", "", "")

    /**
     * Poll counters, one per slot, starting at 1 and reset to 1 by stopHandler and when polling
     * gives up.
     */
    var currentCounts = intArrayOf(1, 1, 1, 1)

    /**
     * Properties gathered from the 0x09 info frame and uploaded by reportToServer; cleared before
     * every failure report made by the poller and on reset.
     */
    var autoPros = Array(4) { ArrayList<DtuResultUpProps>() }
    val urlActionLiveData = MutableLiveData<Boolean>()

    /**
     * All handlers use the main looper, so the polling runnables run on the main thread.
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
     * Slot-indexed pollers; the four bodies differ only in the index they use.
     */
    private val runnables by lazy {
        arrayOf(
            object : Runnable {
                override fun run() {
                    checkSerials[0]?.serial?.write(LUNAR_TEST_CMD)

                    // The runnable writes on every run, so with counts starting at 1 it writes six
                    // times: runs 1 to 5 increment and reschedule 5 seconds later, and run 6 sees
                    // 6 >= REPEAT_COUNT, about 25 seconds after the first, and reports a failure
                    // instead.
                    if (currentCounts[0] >= REPEAT_COUNT) {
                        currentCounts[0] = 1
                        autoPros[0].clear()
                        sendToUI(CmdBean(STR_NO_RESPONSE, 0), 0)
                        reportToServer(0,false)
                    } else {
                        currentCounts[0] += 1
                        handlers[0].postDelayed(this, 5 * 1000.toLong())
                    }
                }
            },
            object : Runnable {
                override fun run() {
                    checkSerials[1]?.serial?.write(LUNAR_TEST_CMD)
                    if (currentCounts[1] >= REPEAT_COUNT) {
                        currentCounts[1] = 1
                        autoPros[1].clear()
                        sendToUI(CmdBean(STR_NO_RESPONSE, 0), 1)
                        reportToServer(1,false)
                    } else {
                        currentCounts[1] += 1
                        handlers[1].postDelayed(this, 5 * 1000.toLong())
                    }
                }
            },
            object : Runnable {
                override fun run() {
                    checkSerials[2]?.serial?.write(LUNAR_TEST_CMD)
                    if (currentCounts[2] >= REPEAT_COUNT) {
                        currentCounts[2] = 1
                        autoPros[2].clear()
                        sendToUI(CmdBean(STR_NO_RESPONSE, 0), 2)
                        reportToServer(2,false)
                    } else {
                        currentCounts[2] += 1
                        handlers[2].postDelayed(this, 5 * 1000.toLong())
                    }
                }
            },
            object : Runnable {
                override fun run() {
                    checkSerials[3]?.serial?.write(LUNAR_TEST_CMD)
                    if (currentCounts[3] >= REPEAT_COUNT) {
                        currentCounts[3] = 1
                        autoPros[3].clear()
                        sendToUI(CmdBean(STR_NO_RESPONSE, 0), 3)
                        reportToServer(3,false)
                    } else {
                        currentCounts[3] += 1
                        handlers[3].postDelayed(this, 5 * 1000.toLong())
                    }
                }
            })
    }


    /**
     * Each receiver forwards to parse with its own slot index; the slot's serial is looked up
     * again at receive time with a non-null assertion.
     */
    private val receivers by lazy {
        arrayOf(
            object : IReceiver {
                override fun receive(bs: ByteArray) {
                    Logger.d(bs)
                    parse(bs, checkSerials[0]!!.serial, 0)
                }
            },
            object : IReceiver {
                override fun receive(bs: ByteArray) {
                    Logger.d(bs)
                    parse(bs, checkSerials[1]!!.serial, 1)
                }
            },
            object : IReceiver {
                override fun receive(bs: ByteArray) {
                    Logger.d(bs)
                    parse(bs, checkSerials[2]!!.serial, 2)
                }
            },
            object : IReceiver {
                override fun receive(bs: ByteArray) {
                    Logger.d(bs)
                    parse(bs, checkSerials[3]!!.serial, 3)
                }
            })
    }


    /**
     * Must be called before any frame is handled; slots whose entry or serial is null are skipped.
     */
    fun startListener() {
        for (i in 0..3) {
            checkSerials[i]?.serial?.register(receivers[i])
        }
    }

    /**
     * Frames carry the command at index 2; for most commands index 3 is a sub-status, and for 0x02
     * and 0x09 it starts length-prefixed data.
     */
    private fun parse(data: ByteArray, serial: Serial, pos: Int) {
        val str = SerialDataSource.byteToHex(data)
        Logger.d(str)
        // 0x01 starts a fresh check on this slot: it stops any polling, forgets the earlier mac,
        // version and props, and resets the status to -1.
        if (data.size >= 3 && data[2] == 0x01.toByte()) {
            stopHandler(pos)
            macs[pos] = ""
            versions[pos] = ""
            autoPros[pos].clear()

            serial.write(byteArrayOf())//clear

            sendToUI(-1, pos) //clear wifi connected state

            sendToUI(CmdBean(STR_SERIAL_NOMAL, 1), pos)

        } else if (data.size > 3 && data[2] == 0x02.toByte()) {
            val strs = arrayOf("", "")
            Logger.d(data)
            try {
                // An out-of-range index in either loop throws and lands in the catch, which shows
                // the raw hex and reports the slot as failed.
                for (i in 4..data[3] + 3) {
                    strs[0] += data[i].toChar()
                }

                for (i in data[3] + 5..data.size - 2) {
                    strs[1] += data[i].toChar()
                }
                macs[pos] = strs[0]
                versions[pos] = strs[1]
                sendToUI(CmdBean(application.getString(R.string.mac_version, strs[0], strs[1]), 1), pos)
            } catch (e: Exception) {
                e.printStackTrace()
                sendToUI(
                    CmdBean(application.getString(R.string.mac_version_failed, SerialDataSource.byteToHex(data)), 0),
                    pos
                )
                reportToServer(pos,false)
            }
            serial.write(byteArrayOf())//clear

        } else if (data.size > 3 && data[2] == 0x03.toByte()) {

            if (data[3] == 0.toByte()) {
                sendToUI(CmdBean(STR_START_DOWNLOAD_FIREWARE, 2), pos)

            } else if (data[3] == 1.toByte()) {
                // Progress frames shorter than eight bytes are ignored because the counter needs
                // bytes 4 to 7.
                if (data.size < 8) return
                // Bytes received, little-endian with byte 4 lowest: 10 27 00 00 gives 0x10 + 0x27
                // * 256 = 10000, and with a fileSize of 40000 the percentage shown is 25.
                val count =
                    ((data[4].toInt() and 0xff) + (data[5].toInt() and 0xff) * 16 * 16 + (data[6].toInt() and 0xff) * 16 * 16 * 16 * 16 + (data[7].toInt() and 0xff) * 16 * 16 * 16 * 16 * 16 * 16).toLong()

                downloadStateBeans[pos].content = application.getString(
                    R.string.download_fireware_progress,
                    (count / ((fileSize * 1.0)) * 100).toInt().toString()
                )

                Logger.d(count)

                Logger.d((count / ((fileSize * 1.0)) * 100).toInt())



                if (count == fileSize.toLong()) {

                    sendToUI(downloadStateBeans[pos], pos)
                } else {
                    sendToUI(downloadStateBeans[pos], pos)
                }

            } else if (data[3] == 2.toByte()) {
                sendToUI(CmdBean(STR_DOWNLOAD_FINISHED, 1), pos)
                // Starts polling at once with no delay; each later poll is rescheduled by the
                // runnable itself.
                handlers[pos].post(runnables[pos])

            } else if (data[3] == 3.toByte()) {
                sendToUI(CmdBean(STR_DOWNLOAD_FAILED, 0), pos)
                reportToServer(pos,false)

            }
        } else if (data.size > 3 && data[2] == 0x04.toByte()) {

            // 0x04 asks for Wi-Fi credentials, and the reply is 0x55, total length, 0x04, SSID
            // length, SSID bytes, password length, password bytes, then the XOR byte. For a 4-byte
            // SSID and an 8-byte password the total is 18: SSID at 4..7, password length at 8,
            // password at 9..16 and the checksum at 17.
            val bytes = SSID.toByteArray()
            val len1 = bytes.size.toByte()
            val bytes1 = PWD.toByteArray()
            val len2 = bytes1.size.toByte()
            val len = (6 + bytes.size + bytes1.size).toByte()
            val sendByte = ByteArray(6 + bytes.size + bytes1.size)
            sendByte[0] = 0x55.toByte()
            sendByte[1] = len
            sendByte[2] = 0x04.toByte()
            sendByte[3] = len1
            sendByte[len1 + 3 + 1] = len2
            for (i in 4..3 + len1) {
                sendByte[i] = bytes[i - 4]
            }
            for (i in 4 + 1 + len1..3 + 1 + len1 + len2) {
                sendByte[i] = bytes1[i - 5 - len1]
            }
            // The checksum goes last because getXorByte skips the final byte, which is the slot it
            // fills.
            sendByte[len - 1] = getXorByte(sendByte)
            serial.write(sendByte)

            sendToUI(CmdBean(STR_SEND_SSID_PWD, 2), pos)

        } else if (data.size > 3 && data[2] == 0x05.toByte()) {

            // 0x05 reports the router connection: 0 is start, 1 is success and 2 is failure.
            if (data[3] == 0.toByte()) {
                sendToUI(CmdBean(STR_LINK_ROUTER_START, 2), pos)


            } else if (data[3] == 1.toByte()) {
                sendToUI(CmdBean(STR_LINK_ROUTER_SUCCESS, 1), pos)


            } else if (data[3] == 2.toByte()) {
                sendToUI(CmdBean(STR_LINK_ROUTER_FAILED, 0), pos)
                reportToServer(pos,false)
            }
        } else if (data.size > 3 && data[2] == 0x06.toByte()) {

            // 0x06 covers the server link and the data test; only a passed data test (3) moves on
            // to sending the OTA command.
            if (data[3] == 0.toByte()) {
                sendToUI(CmdBean(STR_LINK_SERVER, 2), pos)

            } else if (data[3] == 1.toByte()) {
                sendToUI(CmdBean(STR_LINK_SERVER_SUCCESS_START_DATATEST, 1), pos)


            } else if (data[3] == 2.toByte()) {
                sendToUI(CmdBean(STR_LINK_SERVER_FAILED, 0), pos)

                reportToServer(pos,false)

            } else if (data[3] == 3.toByte()) {
                sendToUI(CmdBean(STR_DATATEST_SUCCESS, 1), pos)
                sendToUI(CmdBean(application.getString(R.string.start_ota, fileSize.toString()), 1), pos)
                // Uses whatever url, md5 and fileSize requireFireware last stored.
                serial.write(otaUpdate(url, md5, fileSize))

            } else if (data[3] == 4.toByte()) {
                sendToUI(CmdBean(STR_DATATEST_FAILED, 0), pos)
                reportToServer(pos,false)

            }
        } else if (data.size > 3 && data[2] == 0x09.toByte()) {
            // 0x09 is a chain of length-prefixed UTF-8 fields starting at index 3, in this order:
            // mac, model, author, baud rate, SSID, software version and address. Each step moves
            // past one length byte plus that many data bytes, so if data[3] = 2 the mac is bytes 4
            // and 5 and the next length is at 6. If any field runs past the end, the whole frame
            // is dropped without a message.
            var startposition = 3
            val mac = readField(data, startposition) ?: return
            Logger.d(mac)

            startposition += 1 + data[startposition]
            val model = readField(data, startposition) ?: return
            Logger.d("$model")

            startposition += 1 + data[startposition]
            val author = readField(data, startposition) ?: return
            Logger.d("author:$author")

            startposition += 1+data[startposition]
            val baundrateStr = readField(data, startposition) ?: return
            Logger.d("baundrate:$baundrateStr")


            startposition +=1+ data[startposition]
            val ssid = readField(data, startposition) ?: return
            Logger.d("ssid:$ssid")

            startposition += 1+data[startposition]
            val softwareversion = readField(data, startposition) ?: return
            Logger.d("$softwareversion")

            startposition +=1+ data[startposition]
            val ip_mqtt = readField(data, startposition) ?: return


            Logger.d("$mac,$model,$author,$baundrateStr,,$ssid,$softwareversion,$ip_mqtt")


            sendToUI(CmdBean(STR_OTA_SUCCESS, 1), pos)

            // This frame is the answer the poller waits for, so polling stops here and no failure
            // report follows.
            stopHandler(pos)


            // Added in the order mac, model, author, baud rate, SSID, version, address, which is
            // not the order the objects are created in.
            autoPros[pos].clear()
            val props0 = DtuResultUpProps()
            props0.code = "mac"
            props0.reportValue = mac

            val props1 = DtuResultUpProps()
            props1.code = ""
            props1.reportValue = model

            val props2 = DtuResultUpProps()
            props2.code = "author"
            props2.reportValue = author

            val props3 = DtuResultUpProps()
            props3.code = "ssid"
            props3.reportValue = ssid

            val props4 = DtuResultUpProps()
            props4.code = ""
            props4.reportValue = softwareversion


            val props5 = DtuResultUpProps()
            props5.code = "address"
            props5.reportValue = ip_mqtt

            val props6 = DtuResultUpProps()
            props6.code = "baundrate"
            props6.reportValue = baundrateStr

            autoPros[pos].add(props0)
            autoPros[pos].add(props1)
            autoPros[pos].add(props2)
            autoPros[pos].add(props6)
            autoPros[pos].add(props3)
            autoPros[pos].add(props4)
            autoPros[pos].add(props5)


            // Uses the default pass result, so the slot's status becomes 1 if the upload succeeds.
            reportToServer(pos)


        }
    }

    /**
     * Posts true after storing the firmware details, or false through the exception handler if the
     * request fails; missing fields fall back to defaults instead of leaving old values.
     */
    fun requireFireware() {
        this.viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            handleError(throwable)
            urlActionLiveData.value = false
        }) {
            val urlBean = deviceBuz.getFirewareUrl()
            url = urlBean.downloadUrl ?: ""
            md5 = urlBean.md5 ?: ""
            fileSize = urlBean.fileSize ?: 0
            urlActionLiveData.value = true


        }

    }


    /**
     * Returns the UTF-8 text whose length is the byte at lenPos, or null when that byte is
     * negative or the field would run past the array. For example, [.., 3, 'a', 'b', 'c'] with
     * lenPos at the 3 gives "abc".
     */
    private fun readField(data: ByteArray, lenPos: Int): String? {
        if (lenPos < 0 || lenPos >= data.size) return null
        val len = data[lenPos].toInt()
        if (len < 0 || lenPos + 1 + len > data.size) return null
        return String(data, lenPos + 1, len, Charsets.UTF_8)
    }

    /**
     * XORs every byte except the last, starting from byte 0; arrays of fewer than two bytes give
     * 0. For example, 55 03 01 xx gives 0x55 ^ 0x03 ^ 0x01 = 0x57.
     */
    private fun getXorByte(data: ByteArray?): Byte {
        var xor: Byte = 0
        if (data != null && data.size > 1) {
            xor = data[0]
            for (i in 1 until data.size - 1) {
                xor = ((xor.toInt() xor data[i].toInt()) and 0xFF).toByte()
            }
        }
        return xor
    }

    /**
     * Builds 0x55, total length, 0x03, URL length, URL, a 4-byte file size, MD5 length, MD5, then
     * the XOR byte, so the total is URL length + MD5 length + 10. Each character is cast to a
     * byte, keeping only its low 8 bits.
     */
    private fun otaUpdate(url: String, md5: String, fileSize: Int): ByteArray {
        val bytes = url.length + 10 + md5.length
        val otaStatus = ByteArray(bytes)


        otaStatus[0] = 0x55.toByte()
        otaStatus[1] = bytes.toByte()
        otaStatus[2] = 0x03.toByte()
        otaStatus[3] = url.length.toByte()
        val chars = url.toCharArray()
        for (i in chars.indices) {

            otaStatus[i + 4] = chars[i].code.toByte()
        }
        // Pads the size to 32 binary digits and cuts it into four 8-bit groups, most significant
        // first. For example, 40000 is 0x00009C40 and gives 00 00 9C 40, the reverse of the byte
        // order used by the progress counter.
        var binaryString = Integer.toBinaryString(fileSize)

        if (binaryString.length < 32) {
            for (i in 0..32 - binaryString.length - 1) {
                binaryString = "0$binaryString"
            }
        }

        Logger.d(chars.size)
        otaStatus[4 + chars.size] = binaryString.substring(0, 8).toShort(2).toByte()
        otaStatus[5 + chars.size] = binaryString.substring(8, 16).toShort(2).toByte()
        otaStatus[6 + chars.size] = binaryString.substring(16, 24).toShort(2).toByte()
        otaStatus[7 + chars.size] = binaryString.substring(24, 32).toShort(2).toByte()

        //MD5
        otaStatus[8 + chars.size] = md5.length.toByte()
        val md5Chars = md5.toCharArray()

        for (i in md5Chars.indices) {
            // MD5 characters start right after the MD5 length byte, at index 9 + URL length, which
            // equals bytes - 1 - md5.length, and end just before the checksum.
            otaStatus[bytes - 1 - md5.length + i] = md5Chars[i].code.toByte()
        }
        otaStatus[bytes - 1] = getXorByte(otaStatus)

        return otaStatus
    }

    /**
     * Sets the value on the main thread, so parse can call this from the serial receive path.
     */
    private fun sendToUI(cmdBean: CmdBean,  pos: Int) {
        this.viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            handleError(throwable)

        }) {
            withContext(Dispatchers.Main) {
                msgBeans[pos].value = cmdBean
            }
        }
    }

    /**
     * Same main-thread posting, but for the slot's status value.
     */
    private fun sendToUI(status: Int,  pos: Int) {
        this.viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            handleError(throwable)
        }) {
            withContext(Dispatchers.Main) {
                statusBeans[pos].value = status
            }
        }

    }


    /**
     * Detaches every receiver and drops queued polls, so no runnable or frame handler runs after
     * the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()

        for (i in 0..3) {
            checkSerials[i]?.serial?.unRegister(receivers[i])
            handlers[i].removeCallbacksAndMessages(null)
        }

    }


    /**
     * Resetting the count here means the next download-finished frame starts a full set of six
     * polls.
     */
    private fun stopHandler(pos: Int) {

        handlers[pos].removeCallbacksAndMessages(null)
        currentCounts[pos] = 1

    }

    /**
     * Reads macs, versions and autoPros for the slot at upload time, so callers that clear the
     * props first send an empty list. If the upload throws, the exception message (or the fallback
     * text) is shown and the status is left unchanged.
     */
    private fun reportToServer(pos: Int, dtuCheckResult: Boolean = true) {
        this.viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            sendToUI(CmdBean((throwable.message?:STR_REPORT_FAILED), 0), pos)
        }) {

            deviceBuz.reportDtuResult(DtuResultUpParam(macs[pos], dtuCheckResult, versions[pos], padCode,autoPros[pos]))

            sendToUI(CmdBean(STR_REPORT_SUCCESS, 1), pos)
            if (dtuCheckResult) {
                sendToUI(1, pos)
            } else {
                sendToUI(0, pos)
            }

        }

    }
}

package com.pelralia.lunarnewpad.buz.serial

import com.cj.androidseriallibrary.IDataParser
import com.cj.androidseriallibrary.Serial
import com.cj.androidseriallibrary.SerialDataSource
import com.orhanobut.logger.Logger

class PtpSerial(baundrate: Int, pos: Int) {
    val serial: Serial

    init {
        Logger.d("/dev/ttyS${pos + 1}")
        Logger.d(baundrate)
        serial = Serial.Builder().baundRate(baundrate)
            .path("/dev/ttyS${pos + 1}")
            .dataParser(object : IDataParser {
                override fun parse(source: ByteArray, dataSource: SerialDataSource): ByteArray? {
                    try {
                        var index = 0
                        while (index < source.size) {
                            // Unlike HiroSerial, there is no third-byte check; any 0x55 with a
                            // missing or overlong length is treated as incomplete.
                            if (source[index] == 0x55.toByte() && (index + 1 >= source.size || index + (source[index + 1].toInt() and 0xff) - 1 >= source.size)) {
                                return source.copyOfRange(index, source.size)
                            } else if (source[index] == 0x55.toByte() && (index + 1 < source.size && index + (source[index + 1].toInt() and 0xff) - 1 < source.size)) {

                                // The length byte is read unsigned, as in the check above.
                                dataSource.sendResult(source.copyOfRange(index, index + (source[index + 1].toInt() and 0xff)))
                                // The jump lands on the frame's last byte so that index++ moves to
                                // the first byte after it (a length of 0 still moves on).
                                index = index + maxOf(source[index + 1].toInt() and 0xff, 1) - 1  //接着将坐标 向前移动
                            }
                            index++
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return null
                }
            }).build()
    }

    fun close() {
        serial.close()
    }
}

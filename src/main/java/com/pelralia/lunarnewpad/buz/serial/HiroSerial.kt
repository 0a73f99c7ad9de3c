package com.pelralia.lunarnewpad.buz.serial

import com.cj.androidseriallibrary.IDataParser
import com.cj.androidseriallibrary.Serial

class HiroSerial(baundrate: Int, pos: Int) {
    val serial: Serial

    init {
        serial = Serial.Builder().baundRate(baundrate)
            .path("/dev/ttyS${pos + 1}")
            .dataParser(IDataParser { bs, source ->
                try {
                    var index = 0
                    while (index < bs.size) {
                        // A 0x55 header with a third byte of at most 0x13, whose length byte is
                        // missing or points past the buffer, is an incomplete frame.
                        if (bs[index] == 0x55.toByte() && (index + 2 >= bs.size || (bs[index + 2].toInt() and 0xff) <= 0x13) && (
                                    index + 1 >= bs.size || index + (bs[index + 1].toInt() and 0xff) - 1 >= bs.size
                                    ) //非完整数据，return
                        ) {
                            // The bytes from index onward wait for the next read.
                            return@IDataParser bs.copyOfRange(index, bs.size)
                        } else if (bs[index] == 0x55.toByte() && (index + 2 >= bs.size || (bs[index + 2].toInt() and 0xff) <= 0x13) && (
                                    index + 1 < bs.size && index + (bs[index + 1].toInt() and 0xff) - 1 < bs.size
                                    ) //找到包头，
                        ) {
                            // The second byte is the full frame length, header included, read as
                            // unsigned: 0x55 0x05 ... copies 5 bytes.
                            source.sendResult(bs.copyOfRange(index, index + (bs[index + 1].toInt() and 0xff)))
                            // The jump lands on the frame's last byte so that index++ moves to the
                            // first byte after it (a length of 0 still moves on).
                            index = index + maxOf(bs[index + 1].toInt() and 0xff, 1) - 1 //将坐标向前移动
                        }
                        index++
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Returning null means nothing is kept for the next read.
                null
            }).build()
    }

    fun close() {
        serial.close()
    }
}

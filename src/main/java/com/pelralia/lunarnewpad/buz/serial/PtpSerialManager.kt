/*
 * Holds one PtpSerial for each slot 0..3, each opened as soon as it is built. createSerials
 * compares the requested baud rate with the last one used: a first or changed rate closes and
 * replaces every port, and a repeated rate only fills null slots.
 */
package com.pelralia.lunarnewpad.buz.serial

/**
 * 管理ptp的串口
 */
object PtpSerialManager {

    var ptpSerials = arrayOfNulls<PtpSerial>(4)//ptp的串口，共有四个
    private var baundrate: Int? = null

    fun createSerials(baundrate: Int) {
        if (this.baundrate == null || this.baundrate != baundrate) {
            (0..3).forEach {
                if (ptpSerials[it] == null) {
                    createSerialInner(it, baundrate)
                } else {
                    ptpSerials[it]?.close()
                    createSerialInner(it, baundrate)
                }
            }
        } else {
            (0..3).forEach {
                if (ptpSerials[it] == null) {
                    createSerialInner(it, baundrate)
                }
            }
        }
        // The rate is saved only after the ports are rebuilt, so the next call compares against
        // the rate the ports now use.
        this.baundrate = baundrate
    }

    private fun createSerialInner(pos: Int, baundrate: Int) {
        ptpSerials[pos] = PtpSerial(baundrate, pos)
        ptpSerials[pos]?.serial?.open()
    }
}

/*
 * Holds one HiroSerial for each slot 0..3, which map to /dev/ttyS1 to ttyS4, and opens each port
 * as it is built. The stored baud rate decides how createSerials acts: a new rate closes and
 * rebuilds every port, and the same rate only fills empty slots.
 */
package com.pelralia.lunarnewpad.buz.serial

/**
 * 管理hiro的串口
 */
object HiroSerialManager {

    var hiroSerials = arrayOfNulls<HiroSerial>(4)//hiro的串口，共有4个
    private var baundrate: Int? = null
    fun createSerials(baundrate: Int) {
        // For example, 9600 followed by 115200 rebuilds all four ports, while a second 115200
        // leaves open ports untouched.
        if (this.baundrate == null || this.baundrate != baundrate) {
            (0..3).forEach {
                if (hiroSerials[it] == null) {
                    createSerialInner(it, baundrate)
                } else {
                    hiroSerials[it]?.close()
                    createSerialInner(it, baundrate)
                }
            }
        } else {
            (0..3).forEach {
                if (hiroSerials[it] == null) {
                    createSerialInner(it, baundrate)
                }
            }
        }
        this.baundrate = baundrate
    }


    private fun createSerialInner(pos: Int, baundrate: Int) {
        hiroSerials[pos] = HiroSerial(baundrate, pos)
        hiroSerials[pos]?.serial?.open()
    }
}

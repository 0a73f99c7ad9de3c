package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.bean.DtuResultUpProps
import com.pelralia.lunarnewpad.bean.MajorMinorPo

/**
 * Reads the length-prefixed fields of a frame from start up to its XOR byte, for example
 * 0x02's MAC and version or 0x0C's uid and values; null when a length runs past the frame.
 */
internal fun readFields(data: ByteArray, start: Int): List<String>? {
    val fields = ArrayList<String>()
    var index = start
    // Stops before the last byte, which is the XOR. Example: from start 3, a frame
    // 55,07,02,02,'a','b',x gives ["ab"].
    while (index < data.size - 1) {
        val len = data[index].toInt() and 0xff
        // A length that reaches into the XOR byte or past the end makes the whole frame
        // unreadable.
        if (index + 1 + len > data.size - 1) return null
        fields.add(String(data, index + 1, len, Charsets.UTF_8))
        index += 1 + len
    }
    return fields
}

/**
 * 0x0B：写入Major,Minor：uid字节数+uid，每个值：字节数+值，按服务器顺序，最后一字节为异或校验
 */
internal fun majorMinorFrame(po: MajorMinorPo): ByteArray {
    val fields = listOf(po.uid) + po.values.map { it.propertyValue }
    val payload = fields.flatMap { val bytes = it.toByteArray(); listOf(bytes.size.toByte()) + bytes.toList() }
    // The length byte counts the header, length, command and XOR bytes plus the payload. Example:
    // uid "ab" and value "1" give a payload of 5 bytes and a length of 9, the whole frame size.
    val frame = (listOf(0x55.toByte(), (payload.size + 4).toByte(), 0x0B.toByte()) + payload + 0.toByte()).toByteArray()
    // The XOR covers every byte before the last, header included.
    var xor = frame[0].toInt()
    for (i in 1 until frame.size - 1) {
        xor = xor xor frame[i].toInt()
    }
    frame[frame.size - 1] = xor.toByte()
    return frame
}

/**
 * 0x0C：设备返回已写入的uid和值，与服务器的答复比较；返回是否一致，以及按服务器属性编码上报的值
 */
internal fun compareMajorMinor(data: ByteArray, kept: MajorMinorPo): Pair<Boolean, ArrayList<DtuResultUpProps>> {
    // An unreadable frame counts as having no fields, so the reported list comes out empty.
    val fields = readFields(data, 3) ?: listOf()
    val values = fields.drop(1)
    val equal = fields.firstOrNull() == kept.uid && values == kept.values.map { it.propertyValue }
    // zip stops at the shorter list, so surplus values on either side are not reported.
    return equal to ArrayList(kept.values.zip(values) { prop, value -> DtuResultUpProps(code = prop.propertyCode, reportValue = value) })
}

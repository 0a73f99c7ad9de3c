/*
 * Checks the serial library and the two board serial classes over the pseudo-terminals from
 * Boards. The pad side opens ttyS ports; the test writes as a board with send() and reads the
 * pad's writes with takeFrame(). Parsed frames reach registered receivers and land in a blocking
 * queue, which next() polls. checkParser sends batched frames, split frames, stray bytes and a
 * long frame and expects each whole frame exactly once. close() after each test releases the ports
 * and socat processes.
 */
package com.pelralia.lunarnewpad

import com.pelralia.lunarnewpad.buz.serial.HiroSerial
import com.pelralia.lunarnewpad.buz.serial.PtpSerial
import com.cj.androidseriallibrary.IReceiver
import com.cj.androidseriallibrary.NormalParser
import com.cj.androidseriallibrary.QueueSerial
import com.cj.androidseriallibrary.Serial
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The serial library and the boards' frame parsers over pseudo-terminals.
 */
@RunWith(RobolectricTestRunner::class)
class SerialTest {
    private val boards = Boards()
    /**
     * Lets the test thread wait for frames that the receiver hands over.
     */
    private val received = LinkedBlockingQueue<ByteArray>()
    private val receiver = IReceiver { received.put(it) }

    @After
    fun close() = boards.close()

    /**
     * Returns null after five seconds without a frame, which then fails the array comparison.
     */
    private fun next() = received.poll(5, TimeUnit.SECONDS)

    /**
     * Retries every 20 ms for up to five seconds, since the pad's bytes reach the board's reader
     * thread asynchronously.
     */
    private fun takeFrame(pos: Int): ByteArray? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            boards.takeFrame(pos)?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun serialHandsParsedFramesToReceiversAndWrites() {
        // As the frames below show, this parser takes AA 55 as the header and the third byte as
        // the frame's total length. So AA 55 05 10 20 is one five-byte frame, and the leading 0x01
        // is dropped.
        val serial = Serial.Builder().path("/dev/ttyS1").baundRate(9600).dataParser(NormalParser(0xAA, 0x55)).build()
        // A receiver that throws must not keep the next receiver from getting frames.
        serial.register(IReceiver { throw IllegalStateException("a receiver that fails") })
        serial.register(receiver)
        serial.open()
        boards.send(0, byteArrayOf(0x01, 0xAA.toByte(), 0x55, 0x05, 0x10, 0x20))
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 0x55, 0x05, 0x10, 0x20), next())
        // flags inside a frame start no frame; a frame split across reads is joined
        boards.send(0, byteArrayOf(0xAA.toByte(), 0x55, 0x06, 0xAA.toByte(), 0x55, 0x02, 0xAA.toByte(), 0x55))
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 0x55, 0x06, 0xAA.toByte(), 0x55, 0x02), next())
        // The pause lets AA 55 be read on its own before 04 30 completes the four-byte frame.
        Thread.sleep(200)
        boards.send(0, byteArrayOf(0x04, 0x30))
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 0x55, 0x04, 0x30), next())
        // frame() starts with 0x55, the byte Boards.takeFrame searches for.
        serial.write(frame(0x01))
        assertArrayEquals(frame(0x01), takeFrame(0))
        serial.unRegister(receiver)
        boards.send(0, byteArrayOf(0xAA.toByte(), 0x55, 0x03))
        // After unRegister nothing may arrive within 300 ms.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS))
        serial.close()
    }

    @Test
    fun queueSerialWritesInOrder() {
        // The QueueSerial test expects writes to leave in call order: 55 04 01 plus checksum, then
        // the five-byte frame carrying payload 7.
        val serial = QueueSerial.Builder().path("/dev/ttyS2").baundRate(9600).dataParser(NormalParser(0x55, 0xAA)).build()
        serial.open()
        serial.write(frame(0x01))
        serial.write(frame(0x02, 7))
        assertArrayEquals(frame(0x01), takeFrame(1))
        assertArrayEquals(frame(0x02, 7), takeFrame(1))
        serial.close()
    }

    private fun checkParser(serial: Serial, pos: Int) {
        serial.register(receiver)
        // several frames in one read
        boards.send(pos, frame(0x01) + frame(0x02, *fields("AB", "V1")))
        assertArrayEquals(frame(0x01), next())
        assertArrayEquals(frame(0x02, *fields("AB", "V1")), next())
        // a frame split across reads, behind a whole one
        val split = frame(0x0C, *fields("uid", "1", "2"))
        // The fields give eight payload bytes, so split is twelve bytes. Its first five follow a
        // whole four-byte frame in one write.
        boards.send(pos, frame(0x01) + split.copyOfRange(0, 5))
        assertArrayEquals(frame(0x01), next())
        Thread.sleep(200)
        boards.send(pos, split.copyOfRange(5, split.size))
        assertArrayEquals(split, next())
        // a zero length byte does not stop the parser; a frame over 127 bytes comes whole
        boards.send(pos, byteArrayOf(0x55, 0x00, 0x01) + frame(0x01))
        assertTrue(generateSequence(::next).take(3).any { it.contentEquals(frame(0x01)) })
        // 130 payload bytes give a 134-byte frame, whose length byte reads as negative as a signed
        // Kotlin Byte.
        val long = frame(0x02, *ByteArray(130))
        boards.send(pos, long)
        assertArrayEquals(long, next())
        // No leftover or duplicate frame may follow.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS))
    }

    @Test
    fun hiroParserCutsWholeFrames() = checkParser(HiroSerial(9600, 2).serial.apply { open() }, 2)

    @Test
    fun ptpParserCutsWholeFrames() = checkParser(PtpSerial(9600, 3).serial.apply { open() }, 3)
}

package com.pelralia.lunarnewpad

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.pelralia.lunarnewpad.app.UniqueId
import com.pelralia.lunarnewpad.buz.serial.HiroSerialManager
import com.pelralia.lunarnewpad.buz.serial.PtpSerialManager
import com.pelralia.lunarnewpad.bean.LoginPo
import com.pelralia.lunarnewpad.ui.MainActivity
import com.orhanobut.hawk.Hawk
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The id every test gives this pad; the tests pass it in requests too.
 */
const val PAD = "02:00:00:44:55:66"

/**
 * Starts a fresh backend stand-in for each test and points the app's HTTP and HTTPS at it; sets the pad's id.
 */
abstract class AppTest {
    lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer()
        backend.start()
        backend.useFromThisJvm()
        // Set after the backend is up, before any screen reads the id.
        UniqueId.getInstance().setId(PAD)
    }

    @After
    fun stopBackend() = backend.stop()

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // Ten seconds of wall time; the looper is idled on each pass so that posted work runs.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition that came true at the very end still
        // passes.
        assertTrue("timed out waiting for $what", condition())
    }

    /** Logs in through the login screen as a user of the stand-in's data file. */
    fun login(user: String = "worker", password: String = "123456"): Activity {
        val activity = Robolectric.buildActivity(com.pelralia.lunarnewpad.ui.LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_username_login).setText(user)
        activity.findViewById<EditText>(R.id.et_pwd_login).setText(password)
        activity.findViewById<TextView>(R.id.tv_login_login).performClick()
        // The progress dialog closes when the answer is handled, success or not.
        waitFor("login answer") { !ShadowDialog.getLatestDialog().isShowing }
        return activity
    }

    /**
     * Logged in means a LoginPo is stored under login_info.
     */
    fun loggedIn() = Hawk.get<LoginPo>("login_info") != null

    /**
     * Starts the main screen while holding the stand-in's answers (it answers under its own lock):
     * a device runs onCreate to onResume in one go, Robolectric runs the looper between them, and a
     * task list handled there would reach an observer that is not started yet.
     */
    fun startMain(): MainActivity = synchronized(backend) {
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }
}

/**
 * Four boards on socat pseudo-terminals: the pad opens DIR/ttyS1..4 (serialport.dir), the test plays
 * each board on DIR/board1..4.
 */
class Boards : Closeable {
    private val dir = Files.createTempDirectory("ports").toFile()
    /**
     * Each socat links a pad-side ttySn with a board-side boardn.
     */
    private val socats = (1..4).map {
        ProcessBuilder("socat", "pty,raw,echo=0,link=$dir/ttyS$it", "pty,raw,echo=0,link=$dir/board$it").start()
    }
    private val outs: List<FileOutputStream>
    private val ins: List<FileInputStream>
    private val received = Array(4) { ByteArrayOutputStream() }

    init {
        val end = System.currentTimeMillis() + 5000
        // socat creates its links after starting; all eight must exist within five seconds.
        while ((1..4).any { !File(dir, "board$it").exists() || !File(dir, "ttyS$it").exists() }) {
            check(System.currentTimeMillis() < end) { "socat did not start" }
            Thread.sleep(20)
        }
        // Set before any pad port opens, as the pad takes the port directory from this property.
        System.setProperty("serialport.dir", dir.path)
        outs = (1..4).map { FileOutputStream(File(dir, "board$it")) }
        ins = (1..4).map { FileInputStream(File(dir, "board$it")) }
        // A reader per board buffers everything the pad writes there until takeFrame cuts it.
        ins.forEachIndexed { pos, input ->
            Thread {
                val buffer = ByteArray(256)
                try {
                    while (true) {
                        val size = input.read(buffer)
                        // End of stream stops the reader; closing the stream ends it through the
                        // IOException.
                        if (size < 0) break
                        synchronized(received[pos]) { received[pos].write(buffer, 0, size) }
                    }
                } catch (e: IOException) {
                }
            }.apply { isDaemon = true }.start()
        }
    }

    /** Board pos sends these bytes to the pad. */
    fun send(pos: Int, bytes: ByteArray) {
        outs[pos].write(bytes)
        outs[pos].flush()
    }

    /** The next whole frame the pad wrote to board pos, or null while there is none. */
    fun takeFrame(pos: Int): ByteArray? = synchronized(received[pos]) {
        val bytes = received[pos].toByteArray()
        // Bytes before the first 0x55 are skipped; the byte after it is the total length, e.g. 4
        // for frame(0x01).
        val start = bytes.indexOf(0x55.toByte())
        // Not enough bytes yet: the buffer stays as it is.
        if (start < 0 || start + 1 >= bytes.size || start + bytes[start + 1] > bytes.size) return null
        // Whatever follows the frame is kept for the next call.
        received[pos].reset()
        received[pos].write(bytes, start + bytes[start + 1], bytes.size - start - bytes[start + 1])
        bytes.copyOfRange(start, start + bytes[start + 1])
    }

    /** Closes the pad's ports so that the next test opens its own. */
    override fun close() {
        // The managers hold opened ports statically; closing and clearing them lets the next
        // Boards' ports be opened anew.
        HiroSerialManager.hiroSerials.forEach { it?.close() }
        HiroSerialManager.hiroSerials.fill(null)
        PtpSerialManager.ptpSerials.forEach { it?.close() }
        PtpSerialManager.ptpSerials.fill(null)
        (outs + ins).forEach { it.close() }
        socats.forEach { it.destroy() }
    }
}

/** A board frame: 0x55, total length, command, payload, XOR of the bytes before it. */
fun frame(cmd: Int, vararg payload: Byte): ByteArray {
    // The length counts flag, length, command and checksum, 4 plus the payload: frame(0x04, 0)
    // starts 55 05 04 00.
    val bytes = byteArrayOf(0x55, (payload.size + 4).toByte(), cmd.toByte()) + payload + 0
    // For frame(0x01): 0x55 xor 0x04 xor 0x01 gives 0x50 as the last byte.
    bytes[bytes.size - 1] = bytes.dropLast(1).fold(0) { xor, b -> xor xor b.toInt() }.toByte()
    return bytes
}

/** Length-prefixed fields, as the boards send MAC, version and stored values. */
fun fields(vararg values: String): ByteArray =
    values.fold(byteArrayOf()) { all, value -> all + value.toByteArray().size.toByte() + value.toByteArray() }

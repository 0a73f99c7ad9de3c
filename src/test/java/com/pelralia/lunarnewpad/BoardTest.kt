/*
 * Each test logs in, waits on the main screen for the two tasks and dismisses the update offer. It
 * then opens a DtuActivity from a task row, a menu item or a direct open call. Frames go to a port
 * through boards.send, and the app's replies come back through boards.takeFrame. Assertions read
 * the messages and the background colour of that board's column.
 */
package com.pelralia.lunarnewpad

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.lunarnewpad.adapter.CmdViewAdapter
import com.pelralia.lunarnewpad.buz.serial.HiroSerialManager
import com.pelralia.lunarnewpad.ui.DtuActivity
import com.pelralia.lunarnewpad.ui.MainActivity
import com.pelralia.lunarnewpad.vm.WifiVM
import com.pelralia.lunarnewpad.widget.CmdView
import com.pelralia.lunarnewpad.widget.ListShowDialog
import com.cj.widgetlib.dialog.ConfirmDialog
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Each board test as the worker runs it: from the main screen to the board's column, with a board
 * played on a pseudo-terminal.
 */
@RunWith(RobolectricTestRunner::class)
class BoardTest : AppTest() {
    private lateinit var boards: Boards
    private lateinit var main: MainActivity
    /**
     * Null until a test opens a column; closeBoards destroys the activity only if one was opened.
     */
    private var dtu: ActivityController<DtuActivity>? = null
    /**
     * This is the uid the Hiro task's Major/Minor record is expected to carry in the 0x0B frame.
     */
    private val uid = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825"

    @Before
    fun openMain() {
        boards = Boards()
        login()
        main = startMain()
        waitFor("tasks") { main.findViewById<RecyclerView>(R.id.rcv_main).adapter!!.itemCount == 2 }
        waitFor("update offer") { ShadowDialog.getLatestDialog() is ConfirmDialog }
        // The right button is the cancel side of askUpdate's dialog, so no download starts.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right_confirmdialog).performClick()
    }

    @After
    fun closeBoards() {
        dtu?.destroy()
        boards.close()
    }

    private fun row(list: RecyclerView, pos: Int): View {
        // Robolectric does not lay views out by itself; measuring and laying out the list creates
        // the child rows that getChildAt returns.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.getChildAt(pos)
    }

    private fun open(intent: Intent): DtuActivity {
        dtu = Robolectric.buildActivity(DtuActivity::class.java, intent).setup()
        return dtu!!.get()
    }

    private fun openTask(pos: Int) = row(main.findViewById(R.id.rcv_main), pos).performClick().let {
        // The click only records the Intent; the test reads it back from the activity's shadow and
        // builds it into a running DtuActivity.
        open(shadowOf(main).nextStartedActivity)
    }

    private fun openMenu(pos: Int): DtuActivity {
        main.findViewById<View>(R.id.iv_menu_main).performClick()
        row((ShadowDialog.getLatestDialog() as ListShowDialog).findViewById(R.id.rcv_listshow), pos).performClick()
        val activity = open(shadowOf(main).nextStartedActivity)
        // The boards are driven only after the dialog shown by the newly opened screen has closed.
        waitFor("firmware") { !ShadowDialog.getLatestDialog().isShowing }
        return activity
    }

    private fun column(activity: DtuActivity, pos: Int) =
        activity.findViewById<CmdView>(listOf(R.id.rcv_dtu_0, R.id.rcv_dtu_1, R.id.rcv_dtu_2, R.id.rcv_dtu_3)[pos]).getChildAt(0) as RecyclerView

    private fun messages(activity: DtuActivity, pos: Int) = (column(activity, pos).adapter as CmdViewAdapter).data.map { it.content }

    private fun waitForColour(activity: DtuActivity, pos: Int, colour: Int) = waitFor("column colour") {
        (column(activity, pos).background as ColorDrawable).color == ContextCompat.getColor(activity, colour)
    }

    private fun waitForFrame(pos: Int): ByteArray {
        var frame: ByteArray? = null
        // takeFrame's result is kept whenever it is non-null, so the condition both waits for the
        // frame and captures it.
        waitFor("frame to the board") { boards.takeFrame(pos)?.also { frame = it } != null }
        return frame!!
    }

    @Test
    fun wifiBoardGetsSavedNetworkAndPasses() {
        // The network saved here is what the board should receive later in the 0x04 reply.
        WifiVM().apply { ssid = "Line-5G"; pwd = "pass1234"; saveSsidAndPwd() }
        val activity = openMenu(0)
        boards.send(1, frame(0x01))
        // Waits until the 0x01 has been handled before the MAC frame is sent.
        waitFor("ready") { activity.findViewById<View>(R.id.iv1_dtu).visibility == View.GONE }
        boards.send(1, frame(0x02, *fields("AA:BB:CC:DD:EE:01", "W1.0")))
        boards.send(1, frame(0x04, 0))
        assertArrayEquals(frame(0x04, *fields("Line-5G", "pass1234")), waitForFrame(1))
        boards.send(1, frame(0x09, *fields("AA:BB:CC:DD:EE:01", "DTU-W", "lunar", "9600", "Line-5G", "W1.1", "10.0.0.2:1883")))
        waitForColour(activity, 1, R.color.blue_69ff)
        assertEquals(listOf("串口检测正常", "MAC:AA:BB:CC:DD:EE:01 版本:W1.0", "发送WiFi名称和密码", "OTA成功", "上报服务器成功"), messages(activity, 1))
    }

    @Test
    fun fourGBoardReportsAfterServerCode() {
        val activity = openMenu(1)
        boards.send(2, frame(0x01))
        boards.send(2, frame(0x02, *fields("AA:BB:CC:DD:EE:02", "4G-1.0")))
        // an OTA answer whose author field is over 127 bytes
        boards.send(2, frame(0x09, *fields("AA:BB:CC:DD:EE:02", "C1", "a".repeat(130), "9600", "net", "ble", "8080")))
        boards.send(2, frame(0x0A, 1))
        waitForColour(activity, 2, R.color.blue_69ff)
        assertEquals(listOf("串口检测正常", "MAC:AA:BB:CC:DD:EE:02 版本:4G-1.0", "OTA成功", "服务器编码发送成功", "上报服务器成功"), messages(activity, 2))
    }

    @Test
    fun hiroBoardWritesAndChecksMajorMinor() {
        val activity = openTask(0)
        boards.send(0, frame(0x01))
        boards.send(0, frame(0x02, *fields("AA:BB:CC:DD:EE:03", "H1.0")))
        // The 0x0B frame must carry the task's uid followed by the two values in server order.
        assertArrayEquals(frame(0x0B, *fields(uid, "10001", "20002")), waitForFrame(0))
        boards.send(0, frame(0x0C, *fields(uid, "10001", "20002")))
        waitForColour(activity, 0, R.color.blue_69ff)
        assertEquals("上报服务器成功", messages(activity, 0).last())
    }

    @Test
    fun hiroBoardWithoutMajorMinorReportsAtOnce() {
        // Repeats a task row click by hand so that needMajorMinor can be false: after 0x02 the
        // view model reports at once and sends no 0x0B.
        HiroSerialManager.createSerials(9600)
        DtuActivity.open(main, 2, false, "task-hiro")
        val activity = open(shadowOf(main).nextStartedActivity)
        boards.send(3, frame(0x01))
        boards.send(3, frame(0x02, *fields("AA:BB:CC:DD:EE:04", "H1.0")))
        waitForColour(activity, 3, R.color.blue_69ff)
        // There are only three messages, ready, MAC/version and the report, with no Major/Minor
        // step between them.
        assertEquals(listOf("串口检测正常", "MAC:AA:BB:CC:DD:EE:04 版本:H1.0", "上报服务器成功"), messages(activity, 3))
    }

    @Test
    fun hiroBoardThatDoesNotAnswerFails() {
        val activity = openTask(0)
        boards.send(0, frame(0x01))
        boards.send(0, frame(0x02, *fields("AA:BB:CC:DD:EE:05", "H1.0")))
        waitForFrame(0)
        // Moves the main looper's clock forward by the 5000 ms ANSWER_TIME so the posted timeout
        // runs, which sends the no-answer message and status 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitForColour(activity, 0, R.color.red1c23)
        assertEquals("设备未返回Major,Minor", messages(activity, 0).last())
    }

    @Test
    fun pepsiColaBoardPassesWithStoredValues() {
        val activity = openTask(1)
        val pepsiUid = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0"
        boards.send(0, frame(0x01))
        boards.send(0, frame(0x02, *fields("AA:BB:CC:DD:EE:06", "P1.0")))
        // Row 1 is the Pepsi-Cola task, whose record has its own uid and values.
        assertArrayEquals(frame(0x0B, *fields(pepsiUid, "30003", "40004")), waitForFrame(0))
        boards.send(0, frame(0x0C, *fields(pepsiUid, "30003", "40004")))
        waitForColour(activity, 0, R.color.blue_69ff)
    }

    @Test
    fun pepsiColaBoardStoringOtherValuesFails() {
        val activity = openTask(1)
        val pepsiUid = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0"
        boards.send(0, frame(0x01))
        boards.send(0, frame(0x02, *fields("AA:BB:CC:DD:EE:07", "P1.0")))
        waitForFrame(0)
        // The second value differs, so compareMajorMinor returns false: the result is still
        // reported, but with status 0 the column turns to the fail colour.
        boards.send(0, frame(0x0C, *fields(pepsiUid, "30003", "49999")))
        waitForColour(activity, 0, R.color.red1c23)
        assertEquals("已上报服务器,检测未通过", messages(activity, 0).last())
    }
}

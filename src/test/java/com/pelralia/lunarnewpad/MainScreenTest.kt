/*
 * Exercises the main screen after a login through the UI: the task list for this pad, each entry
 * of the menu dialog, logging out, an expired session, and the update offer and APK download.
 * openMain() waits until the list has rows. row() forces a layout so RecyclerView children exist,
 * and menu() clicks a menu row and returns the class of the activity it started. Dialogs are taken
 * as the latest one Robolectric recorded, so each step assumes the preceding click opened it.
 */
package com.pelralia.lunarnewpad

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.lunarnewpad.bean.LoginPo
import com.pelralia.lunarnewpad.ui.ChangePwdActivity
import com.pelralia.lunarnewpad.ui.DtuActivity
import com.pelralia.lunarnewpad.ui.LoginActivity
import com.pelralia.lunarnewpad.ui.MainActivity
import com.pelralia.lunarnewpad.ui.WifiSetActivity
import com.pelralia.lunarnewpad.widget.ListShowDialog
import com.pelralia.lunarnewpad.widget.LoginoutDialog
import com.cj.widgetlib.dialog.ConfirmDialog
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {

    private fun openMain(): MainActivity {
        login()
        val main = startMain()
        // Waiting for a non-empty adapter, rather than returning right after startMain(), ensures
        // the task request has been answered.
        waitFor("tasks") { main.findViewById<RecyclerView>(R.id.rcv_main).adapter!!.itemCount > 0 }
        return main
    }

    private fun row(list: RecyclerView, pos: Int): View {
        // Nothing lays the list out under Robolectric, so measure plus a fixed 1000x2000 layout
        // create the child views. pos counts laid-out children, so the wanted row must fit in that
        // area.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.getChildAt(pos)
    }

    private fun menu(main: MainActivity, pos: Int): Class<*> {
        main.findViewById<View>(R.id.iv_menu_main).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ListShowDialog
        row(dialog.findViewById(R.id.rcv_listshow), pos).performClick()
        // The started activity's class is resolved by name so tests can compare Class objects
        // directly.
        return Class.forName(shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun listsThisPadsTasks() {
        // the app's requests and its token go over HTTPS: no plain-HTTP proxy is needed
        System.clearProperty("http.proxyHost")
        val main = openMain()
        assertEquals("张工", main.findViewById<TextView>(R.id.tv_name_main).text.toString())
        val list = main.findViewById<RecyclerView>(R.id.rcv_main)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("Hiro DTU", row(list, 0).findViewById<TextView>(R.id.tv_name_adapter_main).text.toString())
        assertEquals("进度:25/100", row(list, 0).findViewById<TextView>(R.id.tv_progress_adapter_main).text.toString())
        assertEquals("PepsiCola DTU", row(list, 1).findViewById<TextView>(R.id.tv_name_adapter_main).text.toString())
    }

    @Test
    fun menuOpensEachScreen() {
        val main = openMain()
        // Menu rows 0 and 1 open DtuActivity while Boards provides pseudo-terminal ports. use{}
        // closes those ports before the Wi-Fi and password screens are opened.
        Boards().use {
            assertEquals(DtuActivity::class.java, menu(main, 0))
            assertEquals(DtuActivity::class.java, menu(main, 1))
        }
        assertEquals(WifiSetActivity::class.java, menu(main, 2))
        assertEquals(ChangePwdActivity::class.java, menu(main, 3))
    }

    @Test
    fun logOutRemovesLoginAndShowsLoginScreen() {
        val main = openMain()
        main.findViewById<View>(R.id.iv_menu_main).performClick()
        // Row 4 of the menu opens the logout dialog, and row 0 of its bottom list confirms it.
        row((ShadowDialog.getLatestDialog() as ListShowDialog).findViewById(R.id.rcv_listshow), 4).performClick()
        val dialog = ShadowDialog.getLatestDialog() as LoginoutDialog
        row(dialog.findViewById(R.id.rcv_bottomlist_dialog), 0).performClick()
        assertFalse(loggedIn())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun expiredSessionBringsBackLoginScreen() {
        // Hawk is initialised here because a login must be stored before any activity starts. Its
        // token is one the backend rejects, which sends the screen back to login.
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        Hawk.put("login_info", LoginPo("expired", "张工"))
        // what reaches the main thread uncaught (the update check's failure must not)
        val uncaught = mutableListOf<Throwable>()
        val mainThread = Thread.currentThread()
        val handler = mainThread.uncaughtExceptionHandler
        // Failures are collected instead of crashing the run, and the finally block restores the
        // previous handler.
        mainThread.setUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            val main = startMain()
            waitFor("login screen") { main.isFinishing }
            // Ends on either an uncaught error or a posted update result, so a failing update
            // check is recorded rather than only timing out.
            waitFor("update check") { uncaught.isNotEmpty() || main.downloadVM.appInfoResultEventLiveData.value != null }
        } finally {
            mainThread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), uncaught)
        // The login start is read from the application's shadow, which records activities started
        // through the application context.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun newerApkIsOfferedAndDownloaded() {
        val main = openMain()
        // The update offer is a ConfirmDialog, and its left button starts the download.
        waitFor("update offer") { ShadowDialog.getLatestDialog() is ConfirmDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_left_confirmdialog).performClick()
        waitFor("download") { ShadowToast.getTextOfLatestToast() == "下载完成" }
        // After success the progress reads 100, and the saved file holds the served APK's text.
        assertEquals(100, main.downloadVM.progressLiveData.value)
        assertEquals("lunar pad apk version 1.3", main.downloadVM.getFile(main).readText())

        // Pointing the view model's url at a file the backend lacks and downloading again must end
        // in the failure toast.
        main.downloadVM.url = "http://api.example/files/missing.apk"
        main.downloadVM.download(main)
        waitFor("download failure") { ShadowToast.getTextOfLatestToast() == "下载失败" }
    }
}

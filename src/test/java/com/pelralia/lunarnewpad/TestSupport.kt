package com.pelralia.lunarnewpad

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.pelralia.lunarnewpad.app.UniqueId
import com.pelralia.lunarnewpad.bean.LoginPo
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

const val PAD = "02:00:00:44:55:66"

/**
 * Starts a fresh backend stand-in for each test and points the app's HTTP at it; sets the pad's id.
 */
abstract class AppTest {
    lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer()
        val port = backend.start()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", port.toString())
        UniqueId.getInstance().setId(PAD)
    }

    @After
    fun stopBackend() = backend.stop()

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    /** Logs in through the login screen as a user of the stand-in's data file. */
    fun login(user: String = "worker", password: String = "123456"): Activity {
        val activity = Robolectric.buildActivity(com.pelralia.lunarnewpad.ui.LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_username_login).setText(user)
        activity.findViewById<EditText>(R.id.et_pwd_login).setText(password)
        activity.findViewById<TextView>(R.id.tv_login_login).performClick()
        waitFor("login answer") { activity.isFinishing || shadowOf(activity).nextStartedActivity != null }
        return activity
    }

    fun loggedIn() = Hawk.get<LoginPo>("login_info") != null
}

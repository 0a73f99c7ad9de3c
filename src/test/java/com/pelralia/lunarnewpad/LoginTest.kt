/*
 * Checks the login screen against the test backend. A good login finishes the screen, opens the
 * main screen and saves the session and credentials in Hawk. A wrong password shows the server's
 * message, keeps the screen open and leaves no saved login.
 */
package com.pelralia.lunarnewpad

import com.pelralia.lunarnewpad.ui.MainActivity
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    @Test
    fun loginStoresTokenAndOpensMainScreen() {
        val activity = login()
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(loggedIn())
        assertEquals("worker", Hawk.get<String>("LOGIN_USERNAME"))
        assertEquals("123456", Hawk.get<String>("LOGIN_PWD"))
    }

    @Test
    fun wrongPasswordShowsServerMessageAndStays() {
        // This stored username must be removed by the failed login, as the last assertion checks.
        Hawk.put("LOGIN_USERNAME", "worker")
        val activity = login(password = "wrong")
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertFalse(loggedIn())
        assertFalse(Hawk.contains("LOGIN_USERNAME"))
    }
}

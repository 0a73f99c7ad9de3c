/*
 * Drives the change-password screen end to end against the test backend. change() logs in with the
 * default account, fills the three password fields, presses save and waits for the progress dialog
 * to close. The two tests then check which password the backend accepts afterwards.
 */
package com.pelralia.lunarnewpad

import android.widget.EditText
import android.widget.TextView
import com.pelralia.lunarnewpad.ui.ChangePwdActivity
import com.pelralia.lunarnewpad.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangePwdTest : AppTest() {

    /**
     * The old password is always 123456, the default that login() uses. The activity is returned
     * so callers can check whether it finished.
     */
    private fun change(newPwd: String, confirmPwd: String): ChangePwdActivity {
        login()
        val activity = Robolectric.buildActivity(ChangePwdActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_oldpwd_changepwd).setText("123456")
        activity.findViewById<EditText>(R.id.et_newpwd_changepwd).setText(newPwd)
        activity.findViewById<EditText>(R.id.et_confirmpwd_changepwd).setText(confirmPwd)
        val save = activity.findViewById<TextView>(R.id.tv_save_changepwd)
        // Save must already be enabled once all three fields are filled, so a rejected change
        // cannot pass as a disabled button.
        assertTrue(save.isEnabled)
        save.performClick()
        // Assumes the latest dialog is the one the save click opened. Its closing marks the
        // server's answer as handled.
        waitFor("answer") { !ShadowDialog.getLatestDialog().isShowing }
        return activity
    }

    @Test
    fun newPasswordWorksOnNextLogin() {
        val activity = change("abc123", "abc123")
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // login() returns the login activity, which finishes only on success. So the old password
        // must now fail and the new one must succeed.
        assertFalse(login(password = "123456").isFinishing)
        assertTrue(login(password = "abc123").isFinishing)
    }

    @Test
    fun differingConfirmationChangesNothing() {
        val activity = change("abc123", "abc124")
        // With mismatched confirmation the screen stays open and 123456 still logs in.
        assertFalse(activity.isFinishing)
        assertTrue(login(password = "123456").isFinishing)
    }
}

/*
 * Checks that the Wi-Fi settings screen lists scanned networks and stores the chosen one. Location
 * permission is granted and the shadow WifiManager is given four scan results before the activity
 * is built. The test then picks a network, enters a password, saves, and reads the choice back
 * from Hawk.
 */
package com.pelralia.lunarnewpad

import android.Manifest
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.pelralia.lunarnewpad.ui.WifiSetActivity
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

@RunWith(RobolectricTestRunner::class)
class WifiSetTest : AppTest() {

    /**
     * ScanResult's public fields are set directly, and only SSID and capabilities are filled.
     */
    private fun scan(ssid: String, capabilities: String) = ScanResult().apply {
        SSID = ssid
        this.capabilities = capabilities
    }

    @Test
    fun listsScannedNetworksAndSavesChoice() {
        val app = RuntimeEnvironment.getApplication()
        // Permission and scan results are set before the activity is built, because the spinner is
        // already filled once setup() returns.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Four results give three entries: the placeholder first, then Line-5G once despite the
        // duplicate, then Office. The empty SSID is left out.
        shadowOf(wifi).setScanResults(listOf(scan("Line-5G", "[WPA2]"), scan("", "[WPA2]"), scan("Line-5G", "[WPA2]"), scan("Office", "[WPA3]")))

        val activity = Robolectric.buildActivity(WifiSetActivity::class.java).setup().get()
        val spinner = activity.findViewById<AppCompatSpinner>(R.id.spinner_wifiset)
        assertEquals(listOf("请选择", "Line-5G", "Office"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })

        val save = activity.findViewById<TextView>(R.id.tv_save_wifiset)
        activity.findViewById<EditText>(R.id.et_wifipwd_wifiset).setText("pass1234")
        // With only a password and the placeholder selected, save stays disabled.
        assertFalse(save.isEnabled)
        // Index 2 is Office. Idling the main looper delivers the selection callback before the
        // enabled check.
        spinner.setSelection(2)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(save.isEnabled)
        save.performClick()
        // Saving stores the SSID and password under these Hawk keys and finishes the screen.
        assertEquals("Office", Hawk.get<String>("wifi_ssid"))
        assertEquals("pass1234", Hawk.get<String>("wifi_pwd"))
        assertTrue(activity.isFinishing)
    }
}

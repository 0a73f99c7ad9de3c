/*
 * Lets the user pick a wifi network from a spinner, type its password and hand both to WifiVM to
 * save. The spinner's list starts with a "please select" placeholder at position 0. Network names
 * from vm.getWifiList() are appended once fine location permission is held. Both input listeners
 * copy their value into the view model and apply the same enabling rule to the save button.
 */
package com.pelralia.lunarnewpad.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.pelralia.lunarnewpad.R
import com.pelralia.lunarnewpad.adapter.WifiSpinnerAdapter
import com.pelralia.lunarnewpad.vm.WifiVM
import com.cj.base.base.CBaseActivity

class WifiSetActivity : CBaseActivity() {

    /**
     * NewInstanceFactory builds WifiVM through its no-argument constructor, and lazy creates it on
     * first use in onCreate.
     */
    val vm by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(WifiVM::class.java)
    }

    companion object{
        @JvmStatic
        fun open(context: Context){
            val intent = Intent(context, WifiSetActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Its data list holds the placeholder followed by network names, and both listeners index it
     * by the spinner's selected position.
     */
    private lateinit var adapter:WifiSpinnerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wifi_set)
        findViewById<ImageView>(R.id.iv_back_wifiset).setOnClickListener {
            finish()
        }

        vm.getInitSSidAndPwd()

        findViewById<EditText>(R.id.et_wifipwd_wifiset).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.pwd = s.toString()
                // Needs a non-empty password and a non-placeholder selection, e.g. text "abc" with
                // position 0 still leaves save disabled.
                findViewById<TextView>(R.id.tv_save_wifiset).isEnabled = s.toString().isNotEmpty()
                    && adapter.data[findViewById<AppCompatSpinner>(R.id.spinner_wifiset).selectedItemPosition] != getString(R.string.please_select)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        val spinner = findViewById<AppCompatSpinner>(R.id.spinner_wifiset)
        spinner.dropDownHorizontalOffset = 0
        spinner.dropDownVerticalOffset = resources.getDimensionPixelOffset(R.dimen.dp_88)
        val list = ArrayList<String>()
        list.add(getString(R.string.please_select))
        adapter = WifiSpinnerAdapter(this, list)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Choosing the placeholder also stores its text as vm.ssid, but save stays
                // disabled then.
                vm.ssid = adapter.data[findViewById<AppCompatSpinner>(R.id.spinner_wifiset).selectedItemPosition]
                findViewById<TextView>(R.id.tv_save_wifiset).isEnabled =
                    findViewById<EditText>(R.id.et_wifipwd_wifiset).text.toString().isNotEmpty()
                            && adapter.data[findViewById<AppCompatSpinner>(R.id.spinner_wifiset).selectedItemPosition] != getString(R.string.please_select)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        findViewById<TextView>(R.id.tv_save_wifiset).setOnClickListener {
            // Saves whatever the two listeners last copied into the view model, then closes the
            // screen.
            vm.saveSsidAndPwd()
            finish()
        }

        // Location permission is needed to read the wifi list
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 333 must match the check in onRequestPermissionsResult, and returning
            // here leaves filling the list to that callback.
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 333
            )
            return
        }

        wifiDataChanged()
    }

    private fun wifiDataChanged(){
        // Appends without clearing, so the placeholder stays at position 0.
        adapter?.data?.addAll(vm.getWifiList())
        adapter?.notifyDataSetChanged()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // On denial or an empty result the list keeps only the placeholder, so save can never be
        // enabled.
        if (requestCode == 333 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            wifiDataChanged()
        }
    }
}

/*
 * Login screen that mirrors the username and password fields into LoginVM and enables the login
 * button only while both are non-empty. Both fields are prefilled from values saved in Hawk.
 * Tapping the button shows a progress dialog and calls vm.login(). loginActionLiveData then
 * dismisses the dialog and, on true, opens MainActivity and closes this screen.
 */
package com.pelralia.lunarnewpad.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.pelralia.lunarnewpad.R
import com.pelralia.lunarnewpad.vm.LoginVM
import com.cj.base.base.CBaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.hawk.Hawk

class LoginActivity : CBaseActivity() {

    val vm by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(LoginVM::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        ImmersionBar.with(this).barEnable(true).init()
        findViewById<EditText>(R.id.et_username_login).addTextChangedListener(object : TextWatcher {
            // Runs on every edit, including the setText prefill below, so vm.name and the button
            // state follow the field. The button needs both fields non-empty: for example, "a"
            // with an empty password stays disabled.
            override fun afterTextChanged(s: Editable) {
                vm.name = s.toString()
                findViewById<TextView>(R.id.tv_login_login).isEnabled =
                    s.toString().isNotEmpty() && findViewById<EditText>(R.id.et_pwd_login).text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<EditText>(R.id.et_pwd_login).addTextChangedListener(object : TextWatcher {
            // Mirror of the username watcher with the two fields' roles swapped.
            override fun afterTextChanged(s: Editable) {
                vm.pwd = s.toString()
                findViewById<TextView>(R.id.tv_login_login).isEnabled =
                    s.toString().isNotEmpty() && findViewById<EditText>(R.id.et_username_login).text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // Runs after both watchers are registered, so the restored text also reaches vm and
        // re-evaluates the button; a stored null falls back to empty text.
        if (Hawk.contains("LOGIN_USERNAME")) {
            findViewById<EditText>(R.id.et_username_login).setText(Hawk.get<CharSequence>("LOGIN_USERNAME") ?: "")
        }
        if (Hawk.contains("LOGIN_PWD")) {
            findViewById<EditText>(R.id.et_pwd_login).setText(Hawk.get<CharSequence>("LOGIN_PWD") ?: "")
        }
        findViewById<TextView>(R.id.tv_login_login).setOnClickListener {
            showDialog()
            vm.login()
        }

        vm.loginActionLiveData.observe(this) {
            // Null emissions are ignored and leave the dialog showing. False dismisses it and
            // keeps the user on this screen to retry.
            it?.let {
                dismissDialog()
                if (it) {
                    MainActivity.open(this)
                    finish()
                }
            }
        }
    }

    /**
     * Returns false to the base activity's needSetStatusBarColor check; the status bar here is set
     * up by the ImmersionBar call in onCreate.
     */
    override fun needSetStatusBarColor() = false

    companion object {
        @JvmStatic
        fun open(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }
}

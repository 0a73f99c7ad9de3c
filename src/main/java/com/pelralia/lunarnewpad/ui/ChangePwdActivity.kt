/*
 * Shows a password-change form whose three fields are copied into ChangePwdVM as the user types,
 * and the save button is enabled only while all three are non-empty. Pressing save shows a
 * progress dialog and asks the view model to change the password. The outcome comes back through
 * changeActionLiveData, whose observer closes the dialog and, on success, shows a toast, sets
 * LoginController.toLoginLiveData to true and opens LoginActivity.
 */
package com.pelralia.lunarnewpad.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.pelralia.lunarnewpad.R
import com.pelralia.lunarnewpad.app.LoginController
import com.pelralia.lunarnewpad.vm.ChangePwdVM
import com.cj.base.base.CBaseActivity
import com.cj.base.utils.toast


class ChangePwdActivity : CBaseActivity() {

    companion object {
        @JvmStatic
        fun open(context: Context) {
            // No task flags are added, so callers should pass an Activity context, because
            // starting from a non-Activity context without FLAG_ACTIVITY_NEW_TASK fails.
            val intent = Intent(context, ChangePwdActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * It is created on first use. NewInstanceFactory builds ChangePwdVM through its no-argument
     * constructor, and the provider returns the same instance across configuration changes.
     */
    val vm by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ChangePwdVM::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pwd)
        val iv_back_changepwd = findViewById<ImageView>(R.id.iv_back_changepwd)
        val et_oldpwd_changepwd = findViewById<EditText>(R.id.et_oldpwd_changepwd)
        val et_newpwd_changepwd = findViewById<EditText>(R.id.et_newpwd_changepwd)
        val et_confirmpwd_changepwd = findViewById<EditText>(R.id.et_confirmpwd_changepwd)
        val tv_save_changepwd = findViewById<TextView>(R.id.tv_save_changepwd)

        // 返回
        iv_back_changepwd.setOnClickListener {
            finish()
        }

        // 旧密码
        et_oldpwd_changepwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                vm.oldPwd = s.toString()
                // Each watcher rechecks all three fields, because any one of them may be the last
                // to be filled. For example, old "a", new "" and confirm "b" leave save disabled.
                // This code does not check whether the new and confirm values match.
                tv_save_changepwd.isEnabled = s.toString().isNotEmpty() && et_newpwd_changepwd.text.toString().isNotEmpty() && et_confirmpwd_changepwd.text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // 新密码
        et_newpwd_changepwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                vm.newPwd = s.toString()
                tv_save_changepwd.isEnabled = s.toString().isNotEmpty() && et_oldpwd_changepwd.text.toString().isNotEmpty() && et_confirmpwd_changepwd.text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // 确认密码
        et_confirmpwd_changepwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                vm.confirmPwd = s.toString()
                tv_save_changepwd.isEnabled = s.toString().isNotEmpty() && et_newpwd_changepwd.text.toString().isNotEmpty() && et_oldpwd_changepwd.text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // 保存
        tv_save_changepwd.setOnClickListener {
            showDialog()
            // The dialog stays up until the observer below receives a non-null result.
            vm.changePwd()
        }

        vm.changeActionLiveData.observe(this, Observer {
            // A null value is skipped entirely, so the dialog is not dismissed for it.
            it?.run {
                dismissDialog()
                // A false result only closes the dialog, and no message is shown from here.
                if (it) {
                    toast(getString(R.string.changepwd_success))
                    LoginController.toLoginLiveData.value = true
                    // This activity is not finished here, so it stays on the back stack beneath
                    // the login screen.
                    LoginActivity.open(this@ChangePwdActivity)
                }
            }
        })

    }
}

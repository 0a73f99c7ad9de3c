/*
 * Loads the pad's task list through MainVM behind a loading dialog and shows it in a RecyclerView.
 * Tapping a task opens the Hiro serial ports at the task's baud rate and starts DtuActivity for
 * that task. The top menu opens the Wi-Fi and 4G board tests on the Ptp ports, the Wi-Fi and
 * password screens, or logout. At the same time DownloadViewModel checks for a newer app, and
 * agreeing in the update dialog starts the download, whose progress, finish and failure appear as
 * toasts.
 */
package com.pelralia.lunarnewpad.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.lunarnewpad.R
import com.pelralia.lunarnewpad.adapter.MainAdapter
import com.pelralia.lunarnewpad.buz.serial.HiroSerialManager
import com.pelralia.lunarnewpad.buz.serial.PtpSerialManager
import com.pelralia.lunarnewpad.vm.MainVM
import com.pelralia.lunarnewpad.widget.ListShowDialog
import com.pelralia.lunarnewpad.widget.LoginoutDialog
import com.cj.base.base.CBaseActivity
import com.cj.base.utils.download.DownloadViewModel
import com.cj.base.utils.download.EventObserver
import com.cj.base.utils.toast
import com.cj.widgetlib.dialog.BottomListShowDialog
import com.cj.widgetlib.dialog.ConfirmDialog

/**
 * Task list of this pad; a task opens its board test, the menu holds the other screens.
 */
class MainActivity : CBaseActivity() {

    /**
     * Built on first access; NewInstanceFactory creates the view model through its no-argument
     * constructor, and the provider tied to this activity returns that same instance afterwards.
     */
    val vm by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MainVM::class.java) }

    val downloadVM by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DownloadViewModel::class.java) }

    private val adapter = MainAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Reading userName here is the first access, so MainVM is created at this point.
        findViewById<TextView>(R.id.tv_name_main).text = vm.userName

        val rcv = findViewById<RecyclerView>(R.id.rcv_main)
        rcv.layoutManager = LinearLayoutManager(this)
        rcv.adapter = adapter
        // 任务：按波特率打开hiro串口，进入该任务类型的检测
        adapter.mainAdapterListener = object : MainAdapter.MainAdapterListener {
            override fun clicked(pos: Int) {
                val task = adapter.data[pos]
                // The ports are created before DtuActivity is started; a task with no baud rate
                // falls back to 9600.
                HiroSerialManager.createSerials(task.bandRate ?: 9600)
                DtuActivity.open(this@MainActivity, task.dtuType, task.needMajorMinor, task.id)
            }
        }
        vm.taskGetActionLiveData.observe(this) {
            // Null values are skipped; each non-null value closes the loading dialog and replaces
            // the whole list with vm.taskGetVo, leaving the list empty when that is null.
            it?.let {
                dismissDialog()
                adapter.data.clear()
                vm.taskGetVo?.let { list -> adapter.data.addAll(list) }
                adapter.notifyDataSetChanged()
            }
        }
        // The dialog is shown before the request so that the task observer above has a dialog to
        // dismiss.
        showDialog()
        vm.getTask()

        findViewById<ImageView>(R.id.iv_menu_main).setOnClickListener { showMenu(it) }

        // Only a true app-info result opens the update dialog; the other download events are shown
        // only as toasts.
        downloadVM.appInfoResultEventLiveData.observe(this, EventObserver { if (it) askUpdate() })
        downloadVM.progressLiveData.observe(this) { toast(getString(R.string.download_progress, it)) }
        downloadVM.finishEventLiveData.observe(this, EventObserver { toast(getString(R.string.download_finished)) })
        downloadVM.toastErrorLiveData.observe(this, EventObserver { toast(getString(R.string.download_failed)) })
        downloadVM.getAppInfo(this)
    }

    private fun showMenu(anchor: View) {
        ListShowDialog(this).apply {
            positionView = anchor
            // The order of these items must match the when below: 0 Wi-Fi board test, 1 4G board
            // test, 2 Wi-Fi settings, 3 password change, 4 logout.
            data.add(ListShowDialog.ListShowData(getString(R.string.wifi_board_test), R.mipmap.menu_wifi_test))
            data.add(ListShowDialog.ListShowData(getString(R.string.board_4g_test), R.mipmap.menu_4g_test))
            data.add(ListShowDialog.ListShowData(getString(R.string.wifi_set), R.mipmap.menu_wifi_set))
            data.add(ListShowDialog.ListShowData(getString(R.string.change_pwd), R.mipmap.menu_change_pwd))
            data.add(ListShowDialog.ListShowData(getString(R.string.loginout), R.mipmap.menu_loginout))
            listShowDialogListener = object : ListShowDialog.ListShowDialogListener {
                override fun clicked(pos: Int) {
                    when (pos) {
                        // For the two board tests the menu position itself is passed as the
                        // DtuActivity type, after the Ptp ports are opened at 9600.
                        0, 1 -> {
                            PtpSerialManager.createSerials(9600)
                            DtuActivity.open(this@MainActivity, pos)
                        }
                        2 -> WifiSetActivity.open(this@MainActivity)
                        3 -> ChangePwdActivity.open(this@MainActivity)
                        4 -> loginout()
                    }
                }
            }
        }.show()
    }

    private fun loginout() {
        LoginoutDialog(this).apply {
            data.add(getString(R.string.loginout))
            bottomListDialogListener = object : BottomListShowDialog.BottomListDialogListener {
                // Any item logs out because only one item is added; finish closes this screen
                // after LoginActivity has been started.
                override fun clicked(pos: Int) {
                    vm.loginout()
                    LoginActivity.open(this@MainActivity)
                    finish()
                }
            }
        }.show()
    }

    private fun askUpdate() {
        ConfirmDialog(this).apply {
            titleContent = getString(R.string.new_version)
            leftContent = getString(R.string.update)
            rightContent = getString(R.string.cancel)
            confirmListener = object : ConfirmDialog.ConfirmListener {
                override fun clicked(isLeft: Boolean) {
                    // Only the left button, labelled update, starts the download; the right button
                    // triggers nothing here.
                    if (isLeft) downloadVM.download(this@MainActivity)
                }
            }
        }.show()
    }

    companion object {
        @JvmStatic
        fun open(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }
    }
}

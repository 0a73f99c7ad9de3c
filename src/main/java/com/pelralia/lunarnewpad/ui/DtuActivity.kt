/*
 * Shows one of four device-connection flows, picked by the "type" extra, each driving four
 * parallel channels made of an icon, a label and a CmdView. onCreate calls one handle method,
 * which sets up the matching ViewModel from the intent extras and starts its listener. That method
 * then observes two lists: msgBeans push messages into cmds by index, and statusBeans drive
 * changeUI at the same index. Because the ViewModels are lazy, only the chosen one is ever built.
 * The Wifi and 4G flows first call requireFireware behind a progress dialog, and start listening
 * only once urlActionLiveData reports true.
 */
package com.pelralia.lunarnewpad.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.pelralia.lunarnewpad.R
import com.pelralia.lunarnewpad.vm.Dtu4GVM
import com.pelralia.lunarnewpad.vm.DtuHiroVM
import com.pelralia.lunarnewpad.vm.DtuWifiVM
import com.pelralia.lunarnewpad.vm.PepsiColaVM
import com.pelralia.lunarnewpad.widget.CmdView
import com.cj.base.base.CBaseActivity

class DtuActivity : CBaseActivity() {

    /**
     * Four parallel slots indexed 0 to 3: ivs, tvs and cmds share the index, so position n in
     * every array belongs to the same channel. The lookup is lazy, so these must not be touched
     * before setContentView runs in onCreate.
     */
    private val ivs: Array<ImageView> by lazy {
        arrayOf(
            findViewById(R.id.iv0_dtu),
            findViewById(R.id.iv1_dtu),
            findViewById(R.id.iv2_dtu),
            findViewById(R.id.iv3_dtu)
        )
    }

    private val tvs: Array<TextView> by lazy {
        arrayOf(
            findViewById(R.id.tv0_dtu),
            findViewById(R.id.tv1_dtu),
            findViewById(R.id.tv2_dtu),
            findViewById(R.id.tv3_dtu)
        )
    }

    private val cmds: Array<CmdView> by lazy {
        arrayOf(
            findViewById(R.id.rcv_dtu_0),
            findViewById(R.id.rcv_dtu_1),
            findViewById(R.id.rcv_dtu_2),
            findViewById(R.id.rcv_dtu_3)
        )
    }

    /**
     * Scoped to this activity through NewInstanceFactory, so the ViewModel needs a no-argument
     * constructor and survives configuration changes; being lazy, it is created only when
     * handleWifi runs.
     */
    private val wifiVM: DtuWifiVM by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DtuWifiVM::class.java)
    }

    private val m4gVM: Dtu4GVM by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(Dtu4GVM::class.java)
    }

    private val hiroVM: DtuHiroVM by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DtuHiroVM::class.java)
    }

    private val pepsiColaVM: PepsiColaVM by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PepsiColaVM::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dtu)

        findViewById<ImageView>(R.id.iv_back_dtu).setOnClickListener {
            finish()
        }


        // A missing "type" extra defaults to 0, the Wifi flow. Any value outside 0 to 3 matches no
        // branch, leaving only the back button working and no listener started.
        when (intent.getIntExtra("type", 0)) {
            0 -> {
                handleWifi()
            }
            1 -> {
                handle4G()
            }
            2 -> {
                handleHiro()
            }
            3 -> {
                handlePepsiCola()
            }
        }

    }

    private fun handlePepsiCola() {
        // Null when the activity was opened through an open overload that passes no id.
        pepsiColaVM.taskId = intent.getStringExtra("id")
        pepsiColaVM.startListener()

        // Each LiveData's position selects the CmdView it feeds, so the ViewModel's lists may hold
        // at most four entries or cmds[index] throws.
        pepsiColaVM.msgBeans.forEachIndexed { index, cmdBeanLiveData ->
            cmdBeanLiveData.observe(this) {
                cmds[index].addData(it)
            }
        }

        pepsiColaVM.statusBeans.forEachIndexed { index, intLiveData ->
            intLiveData.observe(this) {
                changeUI(it, index)
            }
        }
        findViewById<ImageView>(R.id.dtu_icon_3).setOnClickListener {
        }
    }

    private fun handleHiro() {
        // Defaults to false when the activity was opened through the two-argument open.
        hiroVM.needMajorMinor = intent.getBooleanExtra("needMajorMinor", false)
        hiroVM.taskId = intent.getStringExtra("id")
        hiroVM.startListener()

        hiroVM.msgBeans.forEachIndexed { index, cmdBeanLiveData ->
            cmdBeanLiveData.observe(this) {
                cmds[index].addData(it)
            }
        }

        hiroVM.statusBeans.forEachIndexed { index, intLiveData ->
            intLiveData.observe(this) {
                changeUI(it, index)
            }
        }

        findViewById<ImageView>(R.id.dtu_icon_3).setOnClickListener {
        }
    }

    private fun handleWifi() {
        // The dialog stays up until urlActionLiveData emits, whichever value it carries.
        showDialog()

        wifiVM.requireFireware()
        wifiVM.urlActionLiveData.observe(this) {
            dismissDialog()
            // On false the listener is never started, so the message and status observers below
            // receive nothing.
            if (it) {
                wifiVM.startListener()
            }

        }

        wifiVM.msgBeans.forEachIndexed { index, cmdBeanLiveData ->
            cmdBeanLiveData.observe(this) {

                // Download beans are routed to setLastData instead of being appended through
                // addData.
                if (it.isDownloadBean) {
                    cmds[index].setLastData(it)
                } else {
                    cmds[index].addData(it)
                }
            }
        }

        wifiVM.statusBeans.forEachIndexed { index, intLiveData ->
            intLiveData.observe(this) {
                changeUI(it, index)
            }
        }
    }

    private fun handle4G() {
        showDialog()
        m4gVM.requireFireware()
        // Same sequence as handleWifi: the dialog is dismissed on any result, and listening starts
        // only on true.
        m4gVM.urlActionLiveData.observe(this) {
            dismissDialog()
            if (it) {
                m4gVM.startListener()
            }

        }

        m4gVM.msgBeans.forEachIndexed { index, cmdBeanLiveData ->
            cmdBeanLiveData.observe(this) {
                if (it.isDownloadBean) {
                    cmds[index].setLastData(it)
                } else {
                    cmds[index].addData(it)
                }
            }
        }

        m4gVM.statusBeans.forEachIndexed { index, intLiveData ->
            intLiveData.observe(this) {
                changeUI(it, index)
            }
        }
    }

    //隐藏灰色图标；0红色，1蓝色，-1透明
    private fun changeUI(colorStatus: Int, pos: Int) {
        // Every handled status hides that slot's icon and label before recoloring its CmdView; for
        // example, status 1 at pos 2 hides ivs[2] and tvs[2] and turns cmds[2] blue. Any other
        // value matches no branch and leaves the slot unchanged.
        when (colorStatus) {
            0 -> {
                hideDtuIcon(true, pos)
                cmds[pos].changeToRed()
            }
            1 -> {
                hideDtuIcon(true, pos)
                cmds[pos].changeToBlue()
            }
            -1 -> {
                hideDtuIcon(true, pos)
                cmds[pos].changeToTrans()
            }
        }
    }

    /**
     * Toggles the icon and label of one slot together; GONE also removes them from the layout,
     * unlike INVISIBLE.
     */
    private fun hideDtuIcon(isHide: Boolean, pos: Int) {
        if (isHide) {
            ivs[pos].visibility = View.GONE
            tvs[pos].visibility = View.GONE
        } else if (!isHide) {
            ivs[pos].visibility = View.VISIBLE
            tvs[pos].visibility = View.VISIBLE

        }

    }

    companion object {
        @JvmStatic
        fun open(context: Context, type: Int) {
            val intent = Intent(context, DtuActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        @JvmStatic
        fun open(context: Context, type: Int, needMajorMinor: Boolean) {
            val intent = Intent(context, DtuActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("needMajorMinor", needMajorMinor)
            context.startActivity(intent)
        }

        @JvmStatic
        fun open(context: Context, type: Int, needMajorMinor: Boolean, id: String?) {
            val intent = Intent(context, DtuActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            intent.putExtra("needMajorMinor", needMajorMinor)
            context.startActivity(intent)
        }


    }
}

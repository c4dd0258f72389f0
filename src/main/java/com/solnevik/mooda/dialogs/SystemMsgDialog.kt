/*
 * Lists the system messages passed to setData. Tapping one calls openMessage, which dismisses the
 * dialog, opens the message's url in WebActivity when there is one, stores its id as read and
 * posts CheckUnReadMsgEvent. When the dialog leaves the window, the ids of all listed messages are
 * saved as the newest read set.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import me.simple.ktx.singleClick
import app.ui.binder.SystemMsgItemBinder
import com.solnevik.mooda.configs.AppConfig
import app.sticker.StickerLayout
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.beans.SystemMsgBean
import com.solnevik.mooda.beans.event.CheckUnReadMsgEvent
import kotlinx.android.synthetic.main.dialog_system_msg.*
import me.simple.nicedialog.NiceDialog
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewPadding

/**
 * 系统消息
 */
class SystemMsgDialog(context: Context) : NiceDialog(context) {

    /**
     * The cast throws ClassCastException unless the dialog is built with an AppCompatActivity
     * context.
     */
    private val activity = context as AppCompatActivity

    private val messages = ArrayList<SystemMsgBean>()
    private val adapter = MultiTypeAdapter(messages)

    /**
     * Lazy, so it is built on first use, after rvSystemMsg exists in the inflated layout.
     */
    private val mStateView by lazy {
        MultiStateView.Builder()
            .setPadding(StateViewPadding())
            .setLoadingState(StickerLayout())
            .attach(rvSystemMsg)
    }

    override fun setLayoutRes(): Int {
        return R.layout.dialog_system_msg
    }

    override fun onCreateAfter(bundle: Bundle?) {
        findViewById<ConstraintLayout>(R.id.content).setBackgroundResource(R.drawable.select_mask_color_bg)

        ivClose.singleClick {
            dismiss()
        }

        dialogView.singleClick {
            dismiss()
        }

        adapter.register(SystemMsgBean::class, SystemMsgItemBinder { item ->
            openMessage(this@SystemMsgDialog, item)
        })

        rvSystemMsg.layoutManager = LinearLayoutManager(context)
        rvSystemMsg.adapter = adapter
    }

    /**
     * Shows [list] in place of the messages shown before.
     */
    fun setData(list: List<SystemMsgBean>) {
        messages.clear()
        messages.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With no messages nothing is written, so an empty set never replaces the stored one; ids
        // are stored as strings, and duplicates collapse in the HashSet.
        if (messages.isNotEmpty()) {
            val newStringMutableSet = HashSet<String>()
            messages.forEach {
                newStringMutableSet.add(it.id.toString())
            }
            AppConfig.putReadNewestMsgId(newStringMutableSet)
        }
    }

    companion object {
        @JvmStatic
        fun openMessage(dialog: SystemMsgDialog,bean: SystemMsgBean){
            dialog.dismiss()

            // A null or empty url skips the page, but the message is still marked read and the
            // event is still posted.
            if (bean.url?.isNotEmpty() == true) {
                WebActivity.start(dialog.context, bean.url, bean.title)
            }
            AppConfig.putReadSystemMsgId(bean.id)
            CheckUnReadMsgEvent().postEvent()
        }
    }

}

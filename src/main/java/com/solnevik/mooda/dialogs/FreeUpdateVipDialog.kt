/*
 * Offers a free VIP upgrade in a lightly dimmed dialog. The get button sends a request for the
 * logged-in user and closes the dialog at once. The reply is handled on the main thread: it either
 * shows a failure toast or copies the new VIP flag and expiry onto the user and stores that user
 * back in App.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.req.FreeUpVipBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.ktx.launchSafeWhenCreated
import me.simple.ktx.toast
import me.simple.nicedialog.NiceDialog

class FreeUpdateVipDialog(context: Context) : NiceDialog(context) {

    private val mContext = context
    override fun setLayoutRes(): Int {
        return R.layout.dialog_free_update_vip
    }

    override fun setDimAmount(): Float {
        return 0.3F
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.ivGetVip).setOnClickListener {
            // The dialog closes before the request finishes, but the work runs in the host
            // activity's lifecycleScope, so it goes on after dismiss.
            updateVip()
            dismiss()
        }
    }

    /**
     * Does nothing when no one is logged in. Otherwise the user is taken as non-null, and the
     * context must be an AppCompatActivity or the cast fails.
     */
    private fun updateVip() {
        if (!App.get().isLoggedIn) {
            return
        }
        val user = App.get().user!!
        (mContext as AppCompatActivity).lifecycleScope.launchSafeWhenCreated {
            val openId = user.openId
                val bean = App.apis.freeUpVip(FreeUpVipBody(openId!!))
                withContext(Dispatchers.Main) {
                    if (bean.isDefeated() || bean.dataIsNullOrEmpty()) {
                        context.toast("领取永久会员失败")
                    } else {
                        val bean2 = bean.data!!
                        user.vipExpirationTime = bean2.VipExpirationTime
                        user.isVip = bean2.IsVip
                        App.get().user = user
                        context.toast("升级成功")
                    }
                }
        }
    }

}

/*
 * Shows the pop_pocket layout as a popup with two entries. Each entry opens a screen, closes the
 * popup and logs a tracking event.
 */
package com.solnevik.mooda.pops

import android.content.Context
import android.content.Intent
import android.view.View
import me.simple.ktx.singleClick
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.DaySentenceActivity
import com.solnevik.mooda.activities.GunGunYuActivity
import razerdp.basepopup.BasePopupWindow

/**
 * 用途：口袋弹窗
 */
class PocketPop(context: Context): BasePopupWindow(context) {

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.pop_pocket)
    }

    override fun onViewCreated(contentView: View) {
        // singleClick runs these steps in order: launch the screen, dismiss, then log the event.
        // GunGunYuActivity.start gets null as its second argument.
        findViewById<View>(R.id.viewGunGunYu).singleClick {
            GunGunYuActivity.start(
                context,
                null
            )
            dismiss()
            TrackHelper.onEvent("Homepage.render.C")
        }
        findViewById<View>(R.id.viewDaySentence).singleClick {
            // Starts DaySentenceActivity with an explicit Intent on the popup's context.
            context.startActivity(Intent(context, DaySentenceActivity::class.java))
            dismiss()
            TrackHelper.onEvent("Box.push.C")
        }
    }
}

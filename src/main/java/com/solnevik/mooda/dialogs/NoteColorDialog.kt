/*
 * Shows a full-screen, transparent popup for picking a note color from two fixed rows of color
 * views and a four-column grid built from `NoteUtils.propertyBeans` keys "8" to "15". Choosing a
 * fixed color, or a grid color that is allowed, dismisses the popup and then passes the color code
 * to `onColorSelectedListener`. A grid color that `NoteUtils` marks as VIP opens a watch-ad dialog
 * instead whenever `AppConfig` allows it, and the popup stays open. Touches outside the content
 * layout's bounds dismiss the popup.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.VipNoteColorItemBean
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.itembinder.VipNoteColorItemBinder
import com.solnevik.mooda.utils.AdUtils
import com.solnevik.mooda.utils.NoteUtils

class NoteColorDialog(val context: Context, private val onColorSelectedListener: (String) -> Unit) : PopupWindow(context) {

    private val mVipItems: MutableList<VipNoteColorItemBean> = mutableListOf()
    private val mVipAdapter = MultiTypeAdapter(mVipItems)

    private var contentBounds: Rect? = null

    init {
        // The range is inclusive, so there are at most eight grid items; a key with no bean is
        // skipped.
        for (index in 8..15) {
            NoteUtils.propertyBeans[index.toString()]?.let {
                mVipItems.add(VipNoteColorItemBean(it))
            }
        }

        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.dialog_note_color, null, false)

        contentView = v
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        // A transparent background at MATCH_PARENT size makes the whole screen belong to the
        // popup, so the touch listener below sees outside taps.
        setBackgroundDrawable(ColorDrawable(0))

        // Registers the binder before the adapter is attached, so every `VipNoteColorItemBean` has
        // a view type when the grid binds.
        initVip(v)

        val content = v.findViewById<LinearLayout>(me.simple.nm.R.id.content)

        // Dismiss when a touch lands outside the content area
        v.setOnTouchListener { v, event ->
            if (contentBounds == null) {
                // The bounds are captured on the first touch, after `content` has been laid out,
                // and are never recomputed.
                contentBounds = Rect(content.left, content.top, content.right, content.bottom)
            }

            if (!contentBounds!!.contains(event.x.toInt(), event.y.toInt())) {
                dismiss()
                true
            } else {
                v.onTouchEvent(event)
            }
        }

        // Each child's tag, as a string, is the color code passed on; `dismiss` runs before the
        // callback.
        for (index in 0 until contentView.findViewById<LinearLayout>(R.id.ll_color_one).childCount) {
            contentView.findViewById<LinearLayout>(R.id.ll_color_one).getChildAt(index).setOnClickListener {
                dismiss()
                onColorSelectedListener(it.tag.toString())
            }
        }

        // This second row uses the same tag-as-code rule as the first.
        for (index in 0 until contentView.findViewById<LinearLayout>(R.id.ll_color_two).childCount) {
            contentView.findViewById<LinearLayout>(R.id.ll_color_two).getChildAt(index).setOnClickListener {
                dismiss()
                onColorSelectedListener(it.tag.toString())
            }
        }
    }

    private fun initVip(view: View) {
        mVipAdapter.register(
                VipNoteColorItemBean::class,
                VipNoteColorItemBinder { item ->
                    // VIP colors prompt for a rewarded ad instead of being applied directly
                    if (AppConfig.canShowAdVideoDialog() && NoteUtils.noteColorIsVip(item.propertyBean.code)) {
                        // Resolves the hosting activity from the popup's context and casts it to
                        // `BaseActivity` for the ad dialog.
                        val activityByContext = ActivityUtils.getActivityByContext(context)
                        AdUtils.showWatchAdDialog(activityByContext as BaseActivity, R.string.watch_ad_get_one_day_vip)
                    } else {
                        dismiss()
                        onColorSelectedListener(item.propertyBean.code)
                    }
                })
        view.findViewById<RecyclerView>(R.id.rvVipNoteColor).apply {
            layoutManager = GridLayoutManager(this.context, 4)
            adapter = mVipAdapter
        }
    }
}

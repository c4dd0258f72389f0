/*
 * Shows a full-screen picture from a FunVideoBean and reacts to where the user taps. A tap on the
 * backdrop closes the dialog. A tap on the picture opens the bean's link, and a tap on the
 * week-limit label closes the dialog for later. Each of these two lasting actions writes a time to
 * AppConfig.spConfig and then closes both the dialog and the host activity.
 */
package com.solnevik.mooda.dialogs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.noober.background.view.BLTextView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.FunVideoBean
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.utils.TrackHelper
import me.simple.ktx.openWeb
import me.simple.nicedialog.NiceFullScreenDialog
import java.util.Calendar

/**
 * 全屏图片弹窗，点击图片打开链接
 */
class FunVideoDialog(context: Context, funVideoBean: FunVideoBean) : NiceFullScreenDialog(context) {

    private val funVideoBean = funVideoBean

    override fun setLayoutRes(): Int {
        return R.layout.dialog_fun_video

    }

    override fun setWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        TrackHelper.onEvent("moodaWindow.C", "moodaWindow.IM")
        setCancelable(true)
        // The same fallback image shows while the picture loads and when it fails to load.
        Glide.with(context).apply {
            load(funVideoBean.Picture)
                .placeholder(R.drawable.img_load_fail)
                .error(R.drawable.img_load_fail)
                .into(findViewById<ImageView>(R.id.iv_fun))
        }

        findViewById<ConstraintLayout>(R.id.root).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_fun).setOnClickListener {
            val funVideoUrl = funVideoBean.Url
            // With a null or empty Url there is nothing to open, so the tap acts like the backdrop
            // and leaves the activity running.
            if (funVideoUrl.isNullOrEmpty()) {
                dismiss()
                return@setOnClickListener
            }
            // Saves the bean's LastUpdateTime, not the current time, before leaving.
            AppConfig.spConfig.put(
                AppConfig.LAST_FUN_VIDEO_UPDATE_TIME,
                funVideoBean.LastUpdateTime
            )
            context.openWeb(funVideoBean.Url)
            dismissAll()
        }
        findViewById<BLTextView>(R.id.tv_week_limit).setOnClickListener {
            // Saves the moment of closing in epoch milliseconds.
            AppConfig.spConfig.put(
                AppConfig.LAST_CLOSE_FUN_DIALOG_TIME,
                Calendar.getInstance().timeInMillis
            )
            TrackHelper.onEvent("7days.C");
            dismissAll()
        }
    }

    /**
     * Finishes the host only when the context is an Activity; otherwise only the dialog closes.
     */
    private fun dismissAll() {
        dismiss()
        if (context is Activity) {
            (context as Activity).finish()
        }
    }

}

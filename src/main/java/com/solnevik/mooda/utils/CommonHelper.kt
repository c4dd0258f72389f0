package com.solnevik.mooda.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.handler.SaveImageTarget
import com.bumptech.glide.Glide
import com.stfalcon.imageviewer.StfalconImageViewer
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.UUID

/**
 * Helpers shared by the diary, note and star screens: new local ids, the full-screen image viewer
 * and saving an image to the album.
 */
object CommonHelper {

    /**
     * A new local id for a diary or note row; every read gives a fresh one.
     */
    val diaryLocalId: String
        @JvmName("diaryLocalId")
        get() = getDiaryLocalId()

    fun getDiaryLocalId(): String = UUID.randomUUID().toString()

    /**
     * Shows the diary's [images] full screen with "删除" and "保存" over them. Delete hands the
     * viewer to [onDeleteClick] (the caller confirms and dismisses it), save hands the url in view
     * to [onDownloadClick]; [onDismiss] runs when the viewer closes.
     */
    fun viewDiaryImages(
        activity: Activity,
        images: List<String>,
        onDeleteClick: (viewer: StfalconImageViewer<String>) -> Unit,
        onDismiss: () -> Unit,
        onDownloadClick: (url: String) -> Unit
    ): StfalconImageViewer<String> {
        var viewer: StfalconImageViewer<String>? = null
        val overlay = actionBar(activity)
        overlay.addView(actionText(activity, "删除") {
            viewer?.let(onDeleteClick)
        })
        overlay.addView(actionText(activity, "保存") {
            val shown = viewer ?: return@actionText
            images.getOrNull(shown.currentPosition())?.let(onDownloadClick)
        })
        val built = StfalconImageViewer.Builder<String>(activity, images, ::loadImage)
            .withOverlayView(overlay)
            .withDismissListener { onDismiss() }
            .build()
        viewer = built
        built.show()
        return built
    }

    /**
     * Shows [items] full screen from [index], with a "保存" action that hands the url in view to
     * [onDownloadClick].
     */
    fun previewImages(
        context: Context,
        items: List<String>,
        index: Int,
        onDownloadClick: (url: String) -> Unit
    ): StfalconImageViewer<String> {
        var viewer: StfalconImageViewer<String>? = null
        val overlay = actionBar(context)
        overlay.addView(actionText(context, "保存") {
            val shown = viewer ?: return@actionText
            items.getOrNull(shown.currentPosition())?.let(onDownloadClick)
        })
        val built = StfalconImageViewer.Builder<String>(context, items, ::loadImage)
            .withStartPosition(index)
            .withOverlayView(overlay)
            .build()
        viewer = built
        built.show()
        return built
    }

    /**
     * Loads [url] and saves it to the album; a toast says when it is saved.
     */
    fun downloadImage(activity: Activity, url: String) {
        Glide.with(activity).asBitmap().load(url).into(SaveImageTarget())
    }

    private fun loadImage(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).into(imageView)
    }

    private fun actionBar(context: Context): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            val padding = AutoSizeUtils.dp2px(context, 16f)
            setPadding(padding, padding, padding, padding)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
        }
    }

    private fun actionText(context: Context, text: String, onClick: (View) -> Unit): TextView {
        return TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            textSize = 16f
            val padding = AutoSizeUtils.dp2px(context, 12f)
            setPadding(padding, padding / 2, padding, padding / 2)
            setOnClickListener(onClick)
        }
    }
}

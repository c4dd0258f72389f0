package com.solnevik.mooda.ext

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.FaceExtraData
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.utils.LogHelper

/**
 * [model] is what Glide takes: a URL or path string, a @DrawableRes id, a File, a Uri.
 */
fun ImageView.load(model: Any?) {
    Glide.with(this).load(model).into(this)
}

/**
 * Avatar failures and null URLs fall back to the app icon.
 */
fun ImageView.loadAvatar(url: String?) {
    Glide.with(this).load(url)
        .placeholder(R.mipmap.app_icon)
        .error(R.mipmap.app_icon)
        .into(this)
}

///加载静态图
fun ImageView.loadStatic(url: String?) {
    // Posted so loading starts after the view is in the queue.
    post {
        val newUrl = url
        LogHelper.debug("gif newUrl = $newUrl")
        // asBitmap shows only the first frame even when the URL is a GIF.
        Glide.with(this)
            .asBitmap()
            .load(newUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(this)
    }
}

///加载Gif
fun ImageView.loadGif(url: String?) {
    post {
        val newUrl = url
        LogHelper.debug("gif newUrl = $newUrl")
        // Glide.with on a finishing or destroyed Activity throws, so loading is skipped.
        if (context is Activity && ((context as Activity).isFinishing || (context as Activity).isDestroyed)) {
            return@post
        }
        Glide.with(context)
            .asGif()
            .load(newUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(this)
    }
}

//按类型加载表情：Gif 或静态图
fun ImageView.loadFaceExtra(extras: FaceExtraData?) {
    // Null extras load nothing.
    if (extras == null) return
    if (extras.isGIF) {
        loadGif(extras.gifUrl)
    } else {
        loadStatic(extras.imgUrl)
    }
}

fun ImageView.loadMood(diary: DiaryEntity) {
    loadFaceExtra(diary.getFaceExtras())
}

/**
 * Back to the plain state before a new show: animation stopped and cleared, no picture.
 */
fun ImageView.resetView() {
    clearAnimation()
    Glide.with(this).clear(this)
    setImageDrawable(null)
}

package com.solnevik.mooda.ext

import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.solnevik.mooda.widget.WallpaperDrawable

/**
 * Load is bound to this view's lifecycle through Glide.with(this).
 */
fun View.loadDiaryWallpaper(url: String) {
    Glide.with(this)
        .asBitmap()
        .load(url)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                WallpaperDrawable(resources, resource).apply {
                    // Tiles the bitmap in both directions instead of stretching it.
                    setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                }.also {
                    background = it
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
}

/**
 *加载中心裁剪背景
 */
fun View.loadCenterCrop(resId: Int) {
    // Every call replaces the whole background with the cropped bitmap.
    Glide.with(this)
        .asBitmap()
        .load(resId)
        .centerCrop()
        .into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                background = BitmapDrawable(resources, bitmap)
            }
        })
}

package com.solnevik.mooda.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.solnevik.mooda.widget.WallpaperDrawable
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Load is bound to this view's lifecycle through Glide.with(this).
 */
fun View.loadDiaryWallpaper(url: String?) {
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

/**
 * Decodes [model] (URL, path, @DrawableRes id ...) to a bitmap and hands it to [onReady] on the main
 * thread. A failed or null model never calls [onReady]. May be called from any thread.
 */
fun Context.loadBitmap(model: Any?, onReady: (Bitmap) -> Unit) {
    val request = Glide.with(applicationContext).asBitmap().load(model)
    val target = object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            onReady(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }
    }
    if (Looper.myLooper() == Looper.getMainLooper()) {
        request.into(target)
    } else {
        Handler(Looper.getMainLooper()).post { request.into(target) }
    }
}

/**
 * Keeps [indicator] in step with this pager: scrolls, selections and scroll states are forwarded.
 */
fun ViewPager2.bindIndicator(indicator: MagicIndicator) {
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            indicator.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            indicator.onPageScrollStateChanged(state)
        }
    })
}

/** Shows a like / comment / view counter as its number. */
fun TextView.showCount(count: Long) {
    text = count.toString()
}

/**
 * Shows the image at [url] centre-cropped over the whole of [container] (the splash boot image).
 */
fun View.loadUrl(url: String, container: android.view.ViewGroup) {
    val image = android.widget.ImageView(context).apply { scaleType = android.widget.ImageView.ScaleType.CENTER_CROP }
    container.addView(image, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
    image.load(url)
}

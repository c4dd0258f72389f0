/*
 * A LinearLayout that draws stickers over its children and takes every touch for itself.
 * setStickers loads each saved sticker's bitmap with Glide and, on the UI thread, rebuilds it with
 * its saved scale, position and rotation, then redraws. dispatchDraw paints the list after the
 * children, in list order.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import app.sticker.BitmapTarget
import app.sticker.Sticker
import com.bumptech.glide.Glide
import com.solnevik.mooda.beans.StickersExtraData

class StickerLinearLayout
@JvmOverloads
constructor(context: Context,attrs:AttributeSet?=null,defStyleAttr:Int=0):LinearLayout(context,attrs,defStyleAttr){
    val stickers = mutableListOf<Sticker>()
    val stickerPaint =Paint(Paint.ANTI_ALIAS_FLAG)
    // Bumped by every setStickers call; a load callback whose captured value no longer matches
    // belongs to an older call and is dropped.
    private var loadGeneration = 0

    fun setStickers(data: List<StickersExtraData.Sticker>?) {
        val generation = ++loadGeneration
        stickers.clear()
        // Null or empty data still clears the old stickers and redraws, leaving none shown.
        if (data == null || data.isEmpty()) {
            invalidate()
            return
        }
        for (item in data) {
            val url = item.src
            Glide.with(this)
                .asBitmap()
                .load(url)
                .into(BitmapTarget { t ->
                    post {
                        if (generation != loadGeneration) return@post
                        val sticker = Sticker(item.code,item.src, t, this@StickerLinearLayout)
                        val scale = item.scale
                        sticker.matrix.postScale(scale, scale, sticker.center.x, sticker.center.y)
                        sticker.updateMatrixPoints()
                        sticker.translate(item.px, item.py)
                        sticker.rotate(item.rotate.toFloat())
                        // Stickers are appended as their loads finish, not in data order, so
                        // layering can differ from the saved list.
                        stickers.add(sticker)
                        invalidate()
                    }
                })
        }
    }


    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        stickers.forEach {
            it.draw(canvas,stickerPaint)
        }
    }

    // child views never receive touch events
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }


}

/*
 * A ScrollView whose content carries draggable bitmap stickers. A sticker is added by loading its
 * picture through Glide into a StickerBitmapTarget, whose callback (StickerCallback or
 * MaterialStickerCallback) builds it and appends it to stickers. dispatchDraw paints the stickers
 * over the content in list order. Touches that land on a sticker are intercepted and passed to the
 * selected sticker, while others scroll normally. getStickerExtrasData turns the current stickers
 * back into saved data, with positions scaled to a fixed reference width.
 */
package com.solnevik.mooda.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.ScrollView
import app.sticker.Sticker
import com.bumptech.glide.Glide
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.StickersExtraData
import kotlin.math.roundToInt

class StickerScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScrollView(
    context, attrs, defStyleAttr
) {

    /**
     * Drawing order: the last entry is drawn on top and is hit-tested first by findStickerAt.
     */
    val stickers = mutableListOf<Sticker>()
    /**
     * Sticker held by the current gesture; it is set on down and cleared on up.
     */
    var selectedSticker: Sticker? = null
    val stickerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Puts a saved sticker back where it was, once its picture has loaded. */
    fun addSticker(item: StickersExtraData.Sticker) = loadBitmap(item.src, StickerCallback(this, item))

    /** Adds a newly chosen sticker near the top of the visible part, once its picture has loaded. */
    fun addSticker(item: MaterialBean.MaterialData) = loadBitmap(item.picture, MaterialStickerCallback(this, item))

    fun createSticker(code: String, url: String, bitmap: Bitmap): Sticker {
        return Sticker(code, url, bitmap, this)
    }

    /**
     * Both sticker callbacks post their work to this view, so the list is changed on the UI
     * thread.
     */
    fun loadBitmap(url: String, call: (Bitmap) -> Unit) {
        Glide.with(this)
            .asBitmap()
            .load(url)
            .into(StickerBitmapTarget(call))
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        stickers.forEach {
            it.draw(canvas, stickerPaint)
        }
    }
    /**
     * Builds one saved entry per sticker, reading scale, rotation and position back out of each
     * sticker's matrix.
     */
    fun getStickerExtrasData() = StickersExtraData().apply {
        for (sticker in this@StickerScrollView.stickers) {
            val data = StickersExtraData.Sticker(sticker.code,sticker.url)
            sticker.matrix.getValues(sticker.matrixValues)
            val x = sticker.matrixValues[Matrix.MSCALE_X]
            val y = sticker.matrixValues[Matrix.MSCALE_Y]
            // Scale is the length of the first matrix column (MSCALE_X, MSKEW_Y), which rotation
            // leaves unchanged; e.g. scale 2 turned 90 degrees gives 0 and 2, and hypot gives 2.
            data.scale = Math.hypot(x.toDouble(), sticker.matrixValues[Matrix.MSKEW_Y].toDouble()).toFloat()
            sticker.matrix.getValues(sticker.matrixValues)
            //rotate
            val rounded =
                Math.toDegrees(Math.atan2(sticker.matrixValues[Matrix.MSKEW_X].toDouble(),
                    sticker.matrixValues[Matrix.MSCALE_X].toDouble()).toFloat().toDouble())
            val rotate = rounded.roundToInt()
            data.rotate = rotate.toFloat()
            // positions are stored relative to a reference width of 1242
            val w = 1242f;
            // Both axes divide by the parent's width, so one factor maps them; e.g. translateX 540
            // in a 1080-wide parent is stored as 621.
            data.px = sticker.translateX / sticker.parentView.width * w
            data.py = sticker.translateY / sticker.parentView.width * w
            data.width = sticker.image.width.toFloat()
            data.height = sticker.image.height.toFloat()

            stickers.add(data)
        }
    }

    /**
     * Takes over a gesture only when the down lands on a sticker, so that onTouchEvent gets its
     * moves; otherwise the ScrollView decides as usual. ev.action is compared unmasked, so pointer
     * actions fall to the else branch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val flag = when (ev.action) {

            MotionEvent.ACTION_DOWN -> {
                selectedSticker = findStickerAt(ev)
                selectedSticker != null
            }

            MotionEvent.ACTION_UP -> {
                selectedSticker = null
                false
            }

            else -> false
        }
        return flag || super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any throwable from the sticker calls is swallowed and counted as unhandled, so the
        // ScrollView still gets the event.
        val flag = try {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    selectedSticker = findStickerAt(event)
                    if (selectedSticker != null) {
                        // Every sticker is deselected first, so only the hit one stays marked.
                        clearSelection()
                        selectedSticker?.selected = true
                        selectedSticker?.onTouchDown(scrollY,event)
                        true
                    } else {
                        false

                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (selectedSticker != null) {
                        selectedSticker?.onMove(scrollY, event)
                        invalidate()
                        true
                    } else false
                }
                MotionEvent.ACTION_UP -> {
                    selectedSticker?.onTouchUp(event)
                    // Only an up with no held sticker, such as a tap on empty space, deselects
                    // all; a dragged sticker stays selected.
                    if (selectedSticker == null) clearSelection()
                    selectedSticker = null
                    // Returning false lets super.onTouchEvent see the up as well.
                    false
                }

                else -> false
            }
        } catch (e: Throwable) {
            false
        }
        return flag || super.onTouchEvent(event)
    }

    /** Moves a sticker one layer up (drawn after the next one). */
    fun upLevel(sticker: Any) {
        val index = stickers.indexOfFirst { it === sticker }
        // Matched by identity; a sticker that is already last, or not in the list, is left alone.
        if (index < 0 || index >= stickers.size - 1) return
        java.util.Collections.swap(stickers, index, index + 1)
        invalidate()
    }

    /** Moves a sticker one layer down (drawn before the previous one). */
    fun downLevel(sticker: Any) {
        val index = stickers.indexOfFirst { it === sticker }
        // Index -1 (not found) and 0 (already at the bottom) both stop here.
        if (index <= 0) return
        java.util.Collections.swap(stickers, index, index - 1)
        invalidate()
    }

    fun remove(sticker: Any) {
        // Removes every entry holding this exact reference and redraws only if one was removed.
        if (stickers.removeAll { it === sticker }) invalidate()
    }

    fun clearSelection() {
        stickers.forEach {
            it.selected = false
        }
        invalidate()
    }

    // topmost sticker first; the touch point is mapped back into the sticker's untransformed space
    fun findStickerAt(event: MotionEvent): Sticker? {
        for (i in stickers.indices.reversed()) {
            val sticker = stickers[i]
            val x = event.x
            // Event y is relative to the view; adding scrollY gives the content position that the
            // sticker matrix works in.
            val y = event.y + scrollY
            val transform = sticker.matrix
            val dstPoints = FloatArray(2)
            val srcPoints = floatArrayOf(x, y)
            val matrix = Matrix()
            transform.invert(matrix)
            matrix.mapPoints(dstPoints, srcPoints)
            Log.d("FurnitureSpirit", "mBitmapBound: ${sticker.bounds}")
            Log.d("FurnitureSpirit", "dstPoints: ${dstPoints[0]} -- ${dstPoints[1]}")
            if (sticker.bounds.contains(dstPoints[0], dstPoints[1])) {
                return sticker
            }
        }


        // No sticker contains the point.
        return null
    }

}

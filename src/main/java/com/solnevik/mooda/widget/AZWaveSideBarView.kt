package com.solnevik.mooda.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Vertical index bar of letters beside a list. Touching or dragging over it selects the letter
 * under the finger, which bulges out towards the list and is reported to the letter listener.
 */
class AZWaveSideBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The letters from top to bottom. Setting them clears the selection and redraws.
     */
    var letters: List<String> = ('A'..'Z').map { it.toString() } + "#"
        set(value) {
            field = value
            selectedIndex = -1
            requestLayout()
            invalidate()
        }

    /**
     * Index into [letters] drawn highlighted; -1 selects nothing.
     */
    var selectedIndex: Int = -1

    @ColorInt
    var textColor = Color.parseColor("#FF969696")

    @ColorInt
    var selectedTextColor = Color.parseColor("#FFFF8C5A")

    private var onLetterChange: ((String) -> Unit)? = null

    private val itemHeight = AutoSizeUtils.dp2px(context, 16f)

    /** How far the touched letter moves out towards the list. */
    private val waveOffset = AutoSizeUtils.dp2px(context, 24f)

    private var touching = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = AutoSizeUtils.dp2px(context, 11f).toFloat()
        textAlign = Paint.Align.CENTER
    }

    fun setOnLetterChangeListener(listener: (letter: String) -> Unit) {
        onLetterChange = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSize(AutoSizeUtils.dp2px(context, 20f) + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(itemHeight * letters.size + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return
        val cellHeight = (height - paddingTop - paddingBottom) / letters.size.toFloat()
        val centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val metrics = paint.fontMetrics
        letters.forEachIndexed { index, letter ->
            val centerY = paddingTop + cellHeight * index + cellHeight / 2f
            // While touched, the selected letter and its neighbours shift left in a wave that
            // fades over two cells.
            val distance = if (touching && selectedIndex >= 0) Math.abs(index - selectedIndex) else Int.MAX_VALUE
            val shift = when (distance) {
                0 -> waveOffset.toFloat()
                1 -> waveOffset * 0.5f
                2 -> waveOffset * 0.2f
                else -> 0f
            }
            paint.color = if (index == selectedIndex) selectedTextColor else textColor
            paint.isFakeBoldText = index == selectedIndex
            canvas.drawText(letter, centerX - shift, centerY - (metrics.ascent + metrics.descent) / 2f, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                touching = true
                val cellHeight = (height - paddingTop - paddingBottom) / letters.size.toFloat()
                val index = ((event.y - paddingTop) / cellHeight).toInt().coerceIn(0, letters.size - 1)
                if (index != selectedIndex) {
                    selectedIndex = index
                    onLetterChange?.invoke(letters[index])
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                invalidate()
            }
        }
        return true
    }
}

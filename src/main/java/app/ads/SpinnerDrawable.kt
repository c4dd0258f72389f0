/*
 * Spins a resource bitmap about the center of the view's measured area. Each draw turns it 30
 * degrees further and posts a delayed message. The handler's callback answers by invalidating the
 * drawable, which brings the next draw, so the cycle lasts as long as the drawable is drawn.
 */
package app.ads

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.annotation.DrawableRes
import me.simple.ktx.logDebug

class SpinnerDrawable(imageView: View,  @DrawableRes resId: Int): Drawable() {

    var rotationAngle = 0.0f

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val view: View = imageView
    val bitmap = BitmapFactory.decodeResource(view.resources, resId)
    /**
     * Handler(Callback) binds to the creating thread's Looper, so the drawable must be built on a
     * thread that has one, such as the main thread.
     */
    val handler =  Handler(MessageHandlerCallback(this))

    override fun draw(canvas: Canvas) {
        logDebug("draw")
        rotationAngle += 30
        val saveCount = canvas.save()
        canvas.rotate(rotationAngle, intrinsicWidth / 2.0f, intrinsicHeight / 2.0f)
        canvas.drawBitmap(bitmap, intrinsicWidth / 2.0f - bitmap.width / 2 , intrinsicHeight / 2.0f - bitmap.height /2, paint)
        canvas.restoreToCount(saveCount)


        // Redraw after a delay to keep the spinner turning
        if (!handler.hasMessages(110)) {
            // Skipped while a message is pending, so extra draws don't stack messages. At 150 ms
            // per 30-degree step, a full turn takes at least 1.8 s.
            handler.sendEmptyMessageDelayed(110, 150)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int {
        return view.measuredWidth
    }
    override fun getIntrinsicHeight(): Int {
        return view.measuredHeight
    }




    class MessageHandlerCallback(private val drawable: SpinnerDrawable): Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            handleSpinMessage(drawable, msg)
            return true
        }

    }

    companion object {
        /** The callback's work; also called by the Java bridge app.ads.MessageHandlerCallback. */
        @JvmStatic
        fun handleSpinMessage(drawable: SpinnerDrawable, msg: Message) {
            // Only what 110 triggers a redraw, but other messages are still reported as handled.
            when(msg.what) {
                110 -> {
                    drawable.invalidateSelf()
                }
            }
        }
    }

}

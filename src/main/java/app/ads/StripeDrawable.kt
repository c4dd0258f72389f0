/*
 * Paints the GradientDrawable's shape, then, unless stripeColor is -1, 45-degree stripes clipped
 * to a rounded rectangle inset by 1 dp. stripeColor is a color resource id resolved in init
 * through App.instance, which must be set by then.
 */
package app.ads

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.solnevik.mooda.App
import me.simple.ktx.dp

class StripeDrawable(private val cornerRadius: Float, val stripeColor: Int): GradientDrawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clipBounds: Rect = Rect()
    private val stripeWidth = 8.dp
    private val stripeGap = 5.dp
    private val clipRect = RectF()
    private val clipPath = Path()

    init {
        if (stripeColor != -1){
            paint.color = ContextCompat.getColor(App.instance!!, stripeColor)
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        if(stripeColor != -1) {
            canvas.save()
            val width = this.bounds.right - this.bounds.left
            val height = this.bounds.bottom - this.bounds.top

            clipRect.set(1f.dp, 1f.dp, width.toFloat() - 1f.dp, height.toFloat() - 1f.dp)
            // addRoundRect appends, so the reused path is cleared first. The clip and the rotation
            // stay until restore, and without it later drawing on this canvas would inherit them.
            clipPath.rewind()
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW)
            canvas.clipPath(clipPath)

            // Stripes are drawn on a canvas rotated by 45 degrees, so they reach past the bounds
            val max = Math.max(width, height)
            val top = -max / 2
            val right = stripeWidth
            val bottom = max / 2 + height

            var x = 0
            canvas.rotate(45f, width.toFloat() / 2, height.toFloat() / 2)
            var isContinue = true
            while (isContinue) {
                clipBounds.set(x, top, x + right, bottom)
                canvas.drawRect(clipBounds, paint)
                // The bar is drawn before this test, so one bar past the edge is drawn. With 16 px
                // bars, 10 px gaps and a width of 100, x runs 0, 26, 52, 78, 104, which gives five
                // bars.
                if (x > width) {
                    isContinue = false
                }
                x += right + stripeGap
            }
            canvas.restore()
        }
    }
}

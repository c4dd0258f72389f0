/*
 * Places one sticker image on its parent with a Matrix and draws it; when selected, it also draws
 * a border and four corner icons. Touch handling needs calls in order. onTouchDown records which
 * icon was hit and the press's offset from the center. onMove then drags the sticker, or scales
 * and turns it when the press started on the scale icon. onTouchUp reorders or deletes the sticker
 * in the parent's list. Every matrix change is followed by updateMatrixPoints, so the corners and
 * center stay in step with the matrix.
 */
package app.sticker

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import android.view.MotionEvent
import android.view.ViewGroup

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.event.DelStickerEvent
import com.solnevik.mooda.widget.StickerScrollView

import me.simple.ktx.dp

// 控制图标相对四个顶点的偏移量
private const val offset = 0

/**
 * 贴图
 */
class Sticker(
    val code: String,
    val url: String,
    val bitmap: Bitmap,
    val parentView: ViewGroup,
) {

    val resources: Resources = parentView.resources

    /*************原图矩阵偏移（用于onDraw）******************/
    val matrix: Matrix = Matrix()

    /*************四个控制图标的坐标变化矩阵********************/
    private val originalPoints: FloatArray =
        floatArrayOf(
            0f, 0f,                                        //左上角
            bitmap.width.toFloat(), 0f,                   //右上角
            bitmap.width.toFloat(), bitmap.height.toFloat(), //右下角
            0f, bitmap.height.toFloat(),                  //左下角
            bitmap.width / 2f, bitmap.height / 2f         //中心点
        )
    /**
     * Holds the five original points after mapping through the matrix. Indices 8 and 9 are the
     * transformed center, which serves as the pivot for scaling and rotation and as the origin for
     * touch distances.
     */
    private val mappedPoints: FloatArray = originalPoints.clone()

    /****************贴图属性************************/
    private var rotation = 0f                 //旋转角度
    /**
     * These are running sums of the drag and translate offsets only; scaling and rotation are not
     * reflected in them.
     */
    var translateX = 0f
    var translateY = 0f

    /****************关键点************************/
    var center = PointF((0 + bitmap.width) / 2f, (0 + bitmap.height) / 2f)            //中点位置

    /***********顶部处理按钮线的颜色*******************/
    private val borderColor: Int = Color.parseColor("#FFDDA5")

    /*************图片位图************************/
    val image = bitmap

    /*************各个图标的边界***************/
    val bounds: RectF = RectF()

    private val upIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_sticker_topcontrol)
    private val upRect: RectF = RectF()

    val downIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_sticker_downcontrol)
    private val downRect: RectF = RectF()

    val deleteIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_sticker_delcontrol)
    private val deleteRect: RectF = RectF()

    private val scaleIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_sticker_rotate)
    private val scaleRect: RectF = RectF()

    /**
     * mapOf keeps insertion order, so where icon rects overlap, onTouchDown picks the first key
     * listed here.
     */
    private val keyRects = mapOf(
        "key_up" to upRect,
        "key_down" to downRect,
        "key_del" to deleteRect,
        "key_scale" to scaleRect,
    )

    // 临时点
    private var tmp1 = PointF()
    private var tmp2 = PointF()

    // 矩阵变换
    private var lastTouch = PointF();           //记录上一次touch的位置
    private var touchMode = 0;                  //当前模式  0 默认状态 1拖动
    /**
     * Empty when the press hit no icon; moves then drag the sticker.
     */
    private var touchKey = "";                  //触控区域标识符
    /**
     * Updated on every scale move, so each postScale applies only the ratio since the previous
     * event.
     */
    private var scaleDistance = 0f;             //点击的时候，离中心点的距离
    /**
     * Vectors from the transformed center to the touch point; the change in their angle sets the
     * rotation.
     */
    private var currentVector: PointF = PointF();
    private var startVector: PointF = PointF();
    var matrixValues = FloatArray(9);

    // 贴图选中
    var selected = false

    /**
     * The rects are set in the bitmap's own coordinates, while mappedPoints still equals
     * originalPoints. Touches are mapped back into this space, so the rects never move with the
     * matrix. Positions: up icon at top-left, delete at top-right, scale at bottom-right, down at
     * bottom-left.
     */
    init {

        // init button's now rect
        upRect.set(
            mappedPoints[0] - offset - upIcon.width / 2,
            mappedPoints[1] - offset - upIcon.height / 2,
            mappedPoints[0] - offset + upIcon.width / 2,
            mappedPoints[1] - offset + upIcon.height / 2
        )
        downRect.set(
            mappedPoints[6] + offset - downIcon.width / 2,
            mappedPoints[7] - offset - downIcon.height / 2,
            mappedPoints[6] + offset + downIcon.width / 2,
            mappedPoints[7] - offset + downIcon.height / 2
        )
        deleteRect.set(
            mappedPoints[2] - offset - deleteIcon.width / 2,
            mappedPoints[3] + offset - deleteIcon.height / 2,
            mappedPoints[2] - offset + deleteIcon.width / 2,
            mappedPoints[3] + offset + deleteIcon.height / 2
        )
        scaleRect.set(
            mappedPoints[4] + offset - deleteIcon.width / 2,
            mappedPoints[5] + offset - deleteIcon.height / 2,
            mappedPoints[4] + offset + deleteIcon.width / 2,
            mappedPoints[5] + offset + deleteIcon.height / 2
        )
        // The bitmap rect is grown on every edge by half the larger side of the up icon, in
        // untransformed coordinates; this class never changes it afterwards.
        bounds.set(
            (0 - offset - Math.max(upIcon.width, upIcon.height) / 2).toFloat(),
            (0 - offset - Math.max(upIcon.width, upIcon.height) / 2).toFloat(),
            (image.width + offset + Math.max(upIcon.width, upIcon.height) / 2).toFloat(),
            (image.height + offset + Math.max(upIcon.width, upIcon.height) / 2).toFloat()
        )
    }

    /**
     * 绘制
     */
    fun draw(canvas: Canvas, paint: Paint) {
        // Reset clears any color or stroke left over from the caller or an earlier draw.
        paint.reset()
        canvas.drawBitmap(image, matrix, paint)
        if (selected) {
            paint.color = borderColor
            paint.strokeWidth = 1.5f.dp
            // The lines join the transformed corners in the order top-left, top-right,
            // bottom-right, bottom-left, so the border turns and scales with the image.
            canvas.drawLine(
                mappedPoints[0] - offset,
                mappedPoints[1] - offset,
                mappedPoints[2] + offset,
                mappedPoints[3] - offset,
                paint
            )
            canvas.drawLine(
                mappedPoints[2] + offset,
                mappedPoints[3] - offset,
                mappedPoints[4] + offset,
                mappedPoints[5] + offset,
                paint
            )
            canvas.drawLine(
                mappedPoints[4] + offset,
                mappedPoints[5] + offset,
                mappedPoints[6] - offset,
                mappedPoints[7] + offset,
                paint
            )
            canvas.drawLine(
                mappedPoints[6] - offset,
                mappedPoints[7] + offset,
                mappedPoints[0] - offset,
                mappedPoints[1] - offset,
                paint
            )
        }

        if (selected) {
            // Each icon is centred on its transformed corner; the icons stay upright and unscaled.
            canvas.drawBitmap(
                upIcon,
                mappedPoints[0] - deleteIcon.width / 2 - offset,
                mappedPoints[1] - deleteIcon.height / 2 - offset,
                paint
            )
            canvas.drawBitmap(
                deleteIcon,
                mappedPoints[2] - deleteIcon.width / 2 + offset,
                mappedPoints[3] - deleteIcon.height / 2 - offset,
                paint
            )

            canvas.drawBitmap(
                scaleIcon,
                mappedPoints[4] - deleteIcon.width / 2 + offset,
                mappedPoints[5] - deleteIcon.height / 2 + offset,
                paint
            )
            canvas.drawBitmap(
                downIcon,
                mappedPoints[6] - deleteIcon.width / 2 - offset,
                mappedPoints[7] - deleteIcon.height / 2 + offset,
                paint
            )
        }
    }

    // 移动
    fun onMove(top: Int, event: MotionEvent) {
        // Moves before onTouchDown, or after onTouchUp resets touchMode, only record the touch
        // position.
        if (touchMode == 1) {
            if (touchKey.isNotEmpty() && touchKey == "key_scale") {//变大/缩小
                // top is added to the event's y because mappedPoints sit in a space shifted by
                // top; onTouchDown applies the same shift.
                val distanceX = mappedPoints[8] - event.x
                val distanceY = mappedPoints[9] - (event.y + top)
                val newDistance = Math.sqrt((distanceY * distanceY + distanceX * distanceX).toDouble()).toFloat();
                // The scale factor is the ratio of the current distance from the center to the
                // previous one. A press 100 px away dragged to 150 px gives s = 1.5; pivoting on
                // the center keeps the center fixed.
                val s = newDistance / scaleDistance;
                matrix.postScale(s, s, center.x, center.y)
                updateMatrixPoints()
                scaleDistance = newDistance

                currentVector.set(event.x - mappedPoints[8], event.y - mappedPoints[9] + top)
                // The rotation is the change in the touch's angle around the center since the last
                // event. A start vector of (100, 0) and a current vector of (0, 100) give 90 − 0 =
                // 90 degrees.
                val r = Math.toDegrees(
                    Math.atan2(currentVector.y.toDouble(), currentVector.x.toDouble()) -
                            Math.atan2(startVector.y.toDouble(), startVector.x.toDouble())
                ).toFloat()
                rotation += r
                matrix.postRotate(r, center.x, center.y)
                updateMatrixPoints()
                startVector.set(currentVector.x, currentVector.y)
            } else {
                // Any press not on the scale icon drags by the change since the last event,
                // including presses on the up, down and delete icons; top cancels out of the
                // difference.
                var dx = event.x - (lastTouch.x)
                var dy = event.y - (lastTouch.y)
                translateX += dx
                translateY += dy
                matrix.postTranslate(dx, dy)
                updateMatrixPoints()
            }
        }
        lastTouch.set(event.x, event.y)
    }

    // 按下
    fun onTouchDown(top: Int, event: MotionEvent) {
        touchMode = 1;
        val eX = event.x;
        val eY = event.y + top;
        // The touch is mapped through the inverse matrix into untransformed bitmap coordinates
        // before each rect is tested. require throws IllegalArgumentException if the matrix cannot
        // be inverted.
        touchKey = keyRects.toList().firstOrNull {
            // 将触点换算回贴图未变换时的坐标再判断
            val dst = FloatArray(2)
            val src = floatArrayOf(eX, eY)
            val inverse = Matrix()
            require(matrix.invert(inverse)) { "can not Inverse" }
            inverse.mapPoints(dst, src)
            it.second.contains(dst[0], dst[1])
        }?.first.orEmpty()
        Log.d("FurnitureSpirit", "TouchKey: ${touchKey}")
        lastTouch.set(event.x, event.y)
        // The press's distance and vector from the center seed the ratio and angle that onMove
        // compares against.
        val distanceX = mappedPoints[8] - event.x
        val distanceY = mappedPoints[9] - (event.y + top)
        scaleDistance = Math.sqrt((distanceY * distanceY + distanceX * distanceX).toDouble()).toFloat();
        startVector.set(event.x - mappedPoints[8], event.y - mappedPoints[9] + top)
    }

    // 抬起
    fun onTouchUp(event: MotionEvent) {
        // Reordering and deletion act on release only. The parent must be a StickerScrollView, or
        // the cast throws.
        if (touchKey.isNotEmpty() && touchKey != "key_scale") {
            when (touchKey) {
                "key_down" -> {
                    // key_down swaps this sticker with the item before it in the list: [A, B, C]
                    // with B pressed becomes [B, A, C]. The first item is left where it is.
                    val viewGroup = parentView as StickerScrollView
                    val index = viewGroup.stickers.indexOf(this)
                    if (index != 0) {
                        viewGroup.stickers[index - 1].also {
                            viewGroup.stickers[index] = it
                        }
                        viewGroup.stickers[index - 1] = this
                        viewGroup.invalidate()
                    }
                }
                "key_up" -> {
                    // key_up swaps this sticker with the next item; the last item is left where it
                    // is.
                    val viewGroup = parentView as StickerScrollView
                    val index = viewGroup.stickers.indexOf(this)
                    if (index != viewGroup.stickers.size - 1) {
                        viewGroup.stickers[index + 1].also {
                            viewGroup.stickers[index] = it
                        }
                        viewGroup.stickers[index + 1] = this
                        viewGroup.invalidate()
                    }
                }
                "key_del" -> {
                    val viewGroup = parentView as StickerScrollView
                    // The event carrying this sticker's code is posted before the sticker is
                    // removed from the list and the view is redrawn.
                    DelStickerEvent(code).postEvent()
                    viewGroup.stickers.remove(this)
                    viewGroup.invalidate()
                }
            }
        }
        lastTouch.set(0f, 0f)
        startVector.set(0f, 0f)
        currentVector.set(0f, 0f)
        touchMode = 0;
        touchKey = "";
    }

    /**
     * 更新 matrixPoints
     */
    fun updateMatrixPoints() {
        // Overwrites mappedPoints from the original points through the current matrix, and moves
        // center to the mapped midpoint.
        matrix.mapPoints(mappedPoints, originalPoints)
        this.center.set(mappedPoints[8], mappedPoints[9])
    }

    // 旋转
    fun rotate(degrees: Float) {
        // The angle is negated, so a positive degrees value turns the sticker counterclockwise on
        // screen, pivoting on the current center.
        rotation += -degrees
        matrix.postRotate(-degrees, center.x, center.y)
        updateMatrixPoints()
    }

    // 开始滑动
    fun translate(newTranslateX: Float, newTranslateY: Float) {
        // 以 1242 为基准宽度换算到父布局宽度
        val dx = parentView.width * (newTranslateX / 1242f)
        // Both axes are scaled by the parent's width. With a parent 621 px wide, an input of (100,
        // 40) moves the sticker by (50, 20).
        val dy = parentView.width * (newTranslateY / 1242f)
        translateX += dx
        translateY += dy
        matrix.postTranslate(dx, dy)
        updateMatrixPoints()
    }


}

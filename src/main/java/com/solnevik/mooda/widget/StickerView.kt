/*
 * Shows one sticker bitmap that the user can move, scale and rotate by touch. The parent passes
 * touch events to actionDown, actionPointerDown, actionMove and actionUp. Each move, scale or
 * rotate step is added to one matrix, and updatePoints then maps the corners and centre into
 * mDstPoints. The outline and the corner buttons are drawn from mDstPoints. Touches are tested by
 * mapping the finger back through the inverse matrix into bitmap-local bounds. Translation is also
 * summed separately so it can be reported in, or set from, units of a 1242-wide reference.
 */
package com.solnevik.mooda.widget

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
import me.simple.ktx.dp
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * The parent supplies resources and its size for unit conversion. Cast to StickerScrollView, it
 * also receives the layer and delete clicks.
 */
class StickerView(
  val code: String,
  val url: String,
  val bitmap: Bitmap,
  private val parent: ViewGroup
) {

  companion object {

    const val TAG = "FurnitureSpirit"

    /**
     * These keys name the four corner buttons. An empty mTouchKey means the touch began on none of
     * them.
     */
    private const val KEY_UP = "key_up"
    private const val KEY_DOWN = "key_down"
    private const val KEY_DEL = "key_del"
    private const val KEY_SCALE = "key_scale"

    private const val PADDING = 0

    /**
     * actionDown sets MODE_SINGLE, a second pointer sets MODE_MULTIPLE, and reset returns to
     * MODE_NONE. Only MODE_SINGLE drives movement in actionMove.
     */
    private const val MODE_NONE = 0

    private const val MODE_SINGLE = 1

    private const val MODE_MULTIPLE = 2
  }

  private val resource: Resources = parent.resources

  // 当前选择Touch的key值
  private var mTouchKey = ""

  private val mStokeColor = Color.parseColor("#FFDDA5")

  /**
   * 中间待移动，旋转，缩放Bitmap
   */
  private val mStickerBitmap: Bitmap = bitmap
  /**
   * Every step is post-concatenated, so each new one applies in screen space on top of all earlier
   * steps.
   */
  private val mStickerBitmapMatrix = Matrix()
  private val mStickerBitmapBound = RectF()

  /**
   *     0 ------ 2
   *     |        |
   *         8
   *     |        |
   *     6 ------ 4
   *     ps: 8 是中心点坐标
   */
  private val mSrcPoints = floatArrayOf(
    0f, 0f,
    mStickerBitmap.width.toFloat(), 0f,
    mStickerBitmap.width.toFloat(), mStickerBitmap.height.toFloat(),
    0f, mStickerBitmap.height.toFloat(),
    mStickerBitmap.width / 2f, mStickerBitmap.height / 2f
  )
  /**
   * The pairs are top-left, top-right, bottom-right, bottom-left and centre. This copy starts
   * equal to the source because the matrix starts as identity.
   */
  private val mDstPoints = mSrcPoints.copyOf()
  /**
   * This is the pivot for scale and rotate. updatePoints moves it to the mapped centre, so both
   * act about the sticker's current middle.
   */
  private val mMidPointF = PointF((0 + mStickerBitmap.width) / 2f, (0 + mStickerBitmap.height) / 2f)

  private val mUpBitmap =
    BitmapFactory.decodeResource(resource, R.drawable.ic_sticker_level_up)
  private val mUpBound = RectF()
  private val mDownBitmap =
    BitmapFactory.decodeResource(resource, R.drawable.ic_sticker_level_down)
  private val mDownBound = RectF()
  private val mDelBitmap =
    BitmapFactory.decodeResource(resource, R.drawable.ic_sticker_del)
  private val mDelBound = RectF()
  private val mScaleBitmap =
    BitmapFactory.decodeResource(resource, R.drawable.ic_sticker_rotate)
  private val mScaleBound = RectF()

  /**
   * mapOf keeps insertion order, so where bounds overlap, traverseTouchKey picks up, then down,
   * then delete, then scale.
   */
  private val mButtonBounds: Map<String, RectF> = mapOf(
    Pair(KEY_UP, mUpBound),
    Pair(KEY_DOWN, mDownBound),
    Pair(KEY_DEL, mDelBound),
    Pair(KEY_SCALE, mScaleBound)
  )

  /**
   * 上一次touch点坐标
   */
  private val mLastSinglePoint = PointF()
  /**
   * Each new distance divided by this one gives the scale step.
   */
  private var mLastSingleDistance = 0F

  /**
   * 多指缩放
   */
  private var mMode: Int = MODE_NONE
  private val mFirstPoint = PointF()
  private val mSecondPoint = PointF()
  private val mDistanceVector = PointF()
  /**
   * The rotation step is this vector's angle change against mDistanceVector.
   */
  private val mLastDistanceVector = PointF()
  private var mLastDistance: Float = 0f

  /**
   * 矩阵值
   */
  private val mMatrixArray = FloatArray(9)

  /**
   * 平移距离
   */
  private var mTransX = 0F
  /**
   * This is the sum of translate deltas in view pixels, kept apart from the matrix for
   * getTranslateX/Y.
   */
  private var mTransY = 0F

  /**
   * 缩放
   */
  private var mScale = 1f

  /**
   * 旋转
   */
  private var mDegrees = 0f

  fun getWidth() = mStickerBitmap.width.toFloat()

  fun getHeight() = mStickerBitmap.height.toFloat()

  var isSelected = false

  /**
   * This runs while mDstPoints still equals the untransformed corners, so every bound is in
   * bitmap-local coordinates, the same space hit tests map touches into.
   */
  init {
    updateBounds()
  }

  /**
   * The image is drawn first, then the outline, then the buttons, so the buttons sit above the
   * line.
   */
  fun draw(canvas: Canvas, paint: Paint) {
    drawBackground(canvas, paint)
    drawStickers(canvas, paint)
    drawStrokeLine(canvas, paint)
    drawButtons(canvas, paint)
  }

  private fun drawBackground(canvas: Canvas, paint: Paint) {
    if (!isSelected) return
  }

  private fun drawStickers(canvas: Canvas, paint: Paint) {
    paint.reset()
    canvas.drawBitmap(mStickerBitmap, mStickerBitmapMatrix, paint)
  }

  /**
   * Each button bound is an icon-sized rectangle centred on a corner. The whole-sticker bound adds
   * half the larger up-icon side on every edge: a 200×100 bitmap with a 48-pixel icon gives (-24,
   * -24, 224, 124).
   */
  private fun updateBounds() {
    mUpBound.set(
      mDstPoints[0] - PADDING - mUpBitmap.width / 2,
      mDstPoints[1] - PADDING - mUpBitmap.height / 2,
      mDstPoints[0] - PADDING + mUpBitmap.width / 2,
      mDstPoints[1] - PADDING + mUpBitmap.height / 2
    )
    mDownBound.set(
      mDstPoints[6] + PADDING - mDownBitmap.width / 2,
      mDstPoints[7] - PADDING - mDownBitmap.height / 2,
      mDstPoints[6] + PADDING + mDownBitmap.width / 2,
      mDstPoints[7] - PADDING + mDownBitmap.height / 2
    )
    mDelBound.set(
      mDstPoints[2] - PADDING - mDelBitmap.width / 2,
      mDstPoints[3] + PADDING - mDelBitmap.height / 2,
      mDstPoints[2] - PADDING + mDelBitmap.width / 2,
      mDstPoints[3] + PADDING + mDelBitmap.height / 2
    )
    mScaleBound.set(
      mDstPoints[4] + PADDING - mDelBitmap.width / 2,
      mDstPoints[5] + PADDING - mDelBitmap.height / 2,
      mDstPoints[4] + PADDING + mDelBitmap.width / 2,
      mDstPoints[5] + PADDING + mDelBitmap.height / 2
    )
    mStickerBitmapBound.set(
      -max(mUpBitmap.width, mUpBitmap.height) / 2 - 0f,
      -max(mUpBitmap.width, mUpBitmap.height) / 2 - 0f,
      mStickerBitmap.width + PADDING + max(mUpBitmap.width, mUpBitmap.height) / 2 - 0f,
      mStickerBitmap.height + PADDING + max(mUpBitmap.width, mUpBitmap.height) / 2 - 0f
    )
  }

  /**
   * The lines join the mapped corners in order, so the outline turns and scales with the sticker.
   */
  private fun drawStrokeLine(canvas: Canvas, paint: Paint) {
    if (!isSelected) return

    paint.color = mStokeColor
    paint.strokeWidth = 1.5f.dp

    canvas.drawLine(
      mDstPoints[0] - PADDING,
      mDstPoints[1] - PADDING,
      mDstPoints[2] + PADDING,
      mDstPoints[3] - PADDING,
      paint
    )

    canvas.drawLine(
      mDstPoints[2] + PADDING,
      mDstPoints[3] - PADDING,
      mDstPoints[4] + PADDING,
      mDstPoints[5] + PADDING,
      paint
    )

    canvas.drawLine(
      mDstPoints[4] + PADDING,
      mDstPoints[5] + PADDING,
      mDstPoints[6] - PADDING,
      mDstPoints[7] + PADDING,
      paint
    )

    canvas.drawLine(
      mDstPoints[6] - PADDING,
      mDstPoints[7] + PADDING,
      mDstPoints[0] - PADDING,
      mDstPoints[1] - PADDING,
      paint
    )
  }

  /**
   * Icons are placed by position, not through the matrix, so they stay upright and unscaled on
   * their mapped corners.
   */
  private fun drawButtons(canvas: Canvas, paint: Paint) {
    if (!isSelected) return

    // draw up button
    canvas.drawBitmap(
      mUpBitmap,
      mDstPoints[0] - mDelBitmap.width / 2 - PADDING,
      mDstPoints[1] - mDelBitmap.height / 2 - PADDING,
      paint
    )

    // draw del button
    canvas.drawBitmap(
      mDelBitmap,
      mDstPoints[2] - mDelBitmap.width / 2 + PADDING,
      mDstPoints[3] - mDelBitmap.height / 2 - PADDING,
      paint
    )

    // draw scale button
    canvas.drawBitmap(
      mScaleBitmap,
      mDstPoints[4] - mDelBitmap.width / 2 + PADDING,
      mDstPoints[5] - mDelBitmap.height / 2 + PADDING,
      paint
    )

    // draw down button
    canvas.drawBitmap(
      mDownBitmap,
      mDstPoints[6] - mDelBitmap.width / 2 - PADDING,
      mDstPoints[7] - mDelBitmap.height / 2 + PADDING,
      paint
    )
  }

  /**
   * Returns the first key whose bound holds the touch, or an empty string.
   */
  private fun traverseTouchKey(x: Float, y: Float): String {
    for (entry in mButtonBounds.entries) {
      if (isTouchOnButton(entry.key, entry.value, x, y)) return entry.key
    }
    return ""
  }

  private fun isTouchOnButton(key: String, bound: RectF, x: Float, y: Float): Boolean {
    val dstPoints = floatArrayOf(0f, 0f)
    val srcPoints = floatArrayOf(x, y)
    val inverse = Matrix()
    // A matrix scaled to zero has no inverse, so hit testing throws here.
    if (!mStickerBitmapMatrix.invert(inverse)) {
      throw IllegalArgumentException("can not Inverse")
    }

    // Maps the screen point into bitmap pixels, so the fixed local bounds hold at any rotation or
    // scale.
    inverse.mapPoints(dstPoints, srcPoints)
    return if (key == KEY_SCALE) {
      bound.contains(dstPoints[0], dstPoints[1])
    } else {
      bound.contains(dstPoints[0], dstPoints[1])
    }
  }

  /**
   * Tests the whole sticker plus a margin for the icons. The invert result is not checked here.
   */
  fun isIn(x: Float, y: Float): Boolean {
    val dstPoints = floatArrayOf(0f, 0f)
    val srcPoints = floatArrayOf(x, y)
    val inverse = Matrix()
    mStickerBitmapMatrix.invert(inverse)

    inverse.mapPoints(dstPoints, srcPoints)
    Log.d(TAG, "mBitmapBound: $mStickerBitmapBound")
    Log.d(TAG, "dstPoints: ${dstPoints[0]} -- ${dstPoints[1]}")

    return mStickerBitmapBound.contains(dstPoints[0], dstPoints[1])
  }

  /**
   * The key, distance and vector include scrollY, but mLastSinglePoint does not. Dragging uses
   * only differences between raw points, so the offset cancels there.
   */
  fun actionDown(scrollY: Int, event: MotionEvent) {
    mMode = MODE_SINGLE
    mTouchKey = traverseTouchKey(event.x, event.y + scrollY)
    Log.d(TAG, "TouchKey: $mTouchKey")
    mLastSinglePoint.set(event.x, event.y)
    mLastSingleDistance = calculateDistance(
      mDstPoints[8],
      mDstPoints[9],
      event.x,
      event.y + scrollY
    )

    mLastDistanceVector.set(
      event.x - mDstPoints[8],
      (event.y - mDstPoints[9]) + scrollY
    )
  }


  fun actionMove(scrollY: Int, event: MotionEvent) {
    if (mMode == MODE_SINGLE) {
      // On the scale handle, a move from 100 to 120 pixels from the centre scales by 1.2. A vector
      // turning from (100, 0) to (0, 100) rotates 90 degrees, which is clockwise on screen because
      // y grows downward.
      if (mTouchKey.isNotEmpty() && mTouchKey == KEY_SCALE) {
        val distance = calculateDistance(
          mDstPoints[8], mDstPoints[9], event.x, event.y + scrollY.toFloat()
        )
        scale(distance / mLastSingleDistance)
        mLastSingleDistance = distance

        mDistanceVector.set(
          event.x - mDstPoints[8],
          (event.y - mDstPoints[9]) + scrollY.toFloat()
        )
        val degrees = calculateDegrees(mLastDistanceVector, mDistanceVector)
        rotate(degrees)
        mLastDistanceVector.set(mDistanceVector.x, mDistanceVector.y)
      } else {
        // Any other touch, including one on the up, down or delete icons, drags the sticker by the
        // step since the last event.
        val dx = event.x - mLastSinglePoint.x
        val dy = event.y - mLastSinglePoint.y
        translate(dx, dy)
      }
    }
    mLastSinglePoint.set(event.x, event.y)
  }

  fun actionUp(event: MotionEvent) {
    // Up, down and delete act on release, even after a drag. The scale handle never clicks.
    if (mTouchKey.isNotEmpty() && mTouchKey != KEY_SCALE) {
      dispatchClick(mTouchKey)
    }
    reset()
  }

  fun actionPointerDown(event: MotionEvent) {
    // Only the second finger sets up the two-finger state. A third finger changes nothing.
    if (event.pointerCount == 2) {
      mMode = MODE_MULTIPLE
      mFirstPoint.set(event.getX(0), event.getY(0))
      mSecondPoint.set(event.getX(1), event.getY(1))
      mLastDistanceVector.set(
        mFirstPoint.x - mSecondPoint.x,
        mFirstPoint.y - mSecondPoint.y
      )
      mLastDistance = calculateDistance(mFirstPoint, mSecondPoint)
    }
  }

  /**
   * Throws ClassCastException if the parent is not a StickerScrollView.
   */
  private fun dispatchClick(key: String) {
    when (key) {
      KEY_UP -> { // 上移层级
        (parent as StickerScrollView).upLevel(this)
      }
      KEY_DOWN -> { // 下移层级
        (parent as StickerScrollView).downLevel(this)
      }
      KEY_DEL -> {
        (parent as StickerScrollView).remove(this)
      }
    }
  }

  /**
   * The result lies within (-360, 360). Crossing ±180, for example going from 179 to -179, gives
   * -358. That turns the matrix the same way as +2, but adds -358 to mDegrees.
   */
  private fun calculateDegrees(lastVector: PointF, currentVector: PointF): Float {
    val lastDegrees = atan2(lastVector.y.toDouble(), lastVector.x.toDouble())
    val currDegrees = atan2(currentVector.y.toDouble(), currentVector.x.toDouble())
    return Math.toDegrees(currDegrees - lastDegrees).toFloat()
  }

  private fun calculateDistance(firstPointF: PointF, secondPointF: PointF): Float {
    val dx = firstPointF.x - secondPointF.x
    val dy = firstPointF.y - secondPointF.y
    return sqrt((dx * dx).toDouble() + dy.toDouble() * dy).toFloat()
  }

  private fun calculateDistance(firstX: Float, firstY: Float, secondX: Float, secondY: Float): Float {
    return sqrt(
      ((firstX - secondX) * (firstX - secondX) + (firstY - secondY) * (firstY - secondY)).toDouble()
    ).toFloat()
  }

  private fun reset() {
    mLastSinglePoint.set(0f, 0f)
    mLastDistanceVector.set(0f, 0f)
    mDistanceVector.set(0f, 0f)
    mLastDistance = 0f
    mMode = MODE_NONE
    mTouchKey = ""
  }

  private fun rotate(degrees: Float) {
    mDegrees += degrees
    mStickerBitmapMatrix.postRotate(degrees, mMidPointF.x, mMidPointF.y)
    updatePoints()
  }

  fun getDegrees() = mDegrees

  /**
   * 正为顺时针，负数为逆时针
   */
  fun getRotate(): Float {
    mStickerBitmapMatrix.getValues(mMatrixArray)
    // Element 1 holds -sin of the matrix angle, so the sign is flipped: setRotate(30) posts -30,
    // after which this returns 30, while getDegrees returns -30.
    val radians = atan2(mMatrixArray[1], mMatrixArray[0])
    return Math.toDegrees(radians.toDouble()).roundToInt().toFloat()
  }

  /**
   * 简单设置角度
   */
  fun setRotate(degrees: Float) {
    // 顺时针正 逆时针负
    rotate(-degrees)
  }

  /**
   * The scale is relative, not absolute: two calls with 1.5 leave a scale of 2.25.
   */
  fun setScale(scale: Float) {
    scale(scale)
  }

  private fun scale(scale: Float) {
    mStickerBitmapMatrix.postScale(scale, scale, mMidPointF.x, mMidPointF.y)
    updatePoints()
  }

  /**
   * 简单获取缩放比例
   */
  fun getScale(): Float {
    mStickerBitmapMatrix.getValues(mMatrixArray)
    // With scale s at angle θ, these hold s·cosθ and s·sinθ. At s = 2 and 30 degrees, √(3 + 1)
    // gives 2.
    val scaleX = mMatrixArray[Matrix.MSCALE_X]
    val skewY = mMatrixArray[Matrix.MSKEW_Y]
    return sqrt(scaleX * scaleX + skewY * skewY)
  }

  private fun translate(dx: Float, dy: Float) {
    mTransX += dx
    mTransY += dy
    mStickerBitmapMatrix.postTranslate(dx, dy)
    updatePoints()
  }

  // 换算为 1242 宽度下的平移距离
  fun getTranslateX(): Float {
    // A 100-pixel move in a 621-wide parent reports 200. The Y value is also divided by width.
    // Before layout the width is 0, so the result is infinite or NaN.
    return (mTransX / parent.width * 1242)
  }

  fun getTranslateY(): Float {
    return (mTransY / parent.width * 1242)
  }

  private fun updatePoints() {
    // Drawing, the outline and the scale handle's distance and vector all read the points remapped
    // here.
    mStickerBitmapMatrix.mapPoints(mDstPoints, mSrcPoints)
    mMidPointF.set(mDstPoints[8], mDstPoints[9])
  }

  /**
   * This adds to the current offset, so pivotX 1242 moves the sticker one more full parent width
   * to the right.
   */
  fun setPivot(pivotX: Float, pivotY: Float) {
    // x = Pivot数值 * Sticker容器宽度 / 1242
    translate(
      parent.width.toFloat() * (pivotX / 1242),
      parent.width * (pivotY / 1242)
    )
  }

  /**
   * From the identity position, this puts the bitmap's top-left corner at the parent's centre. The
   * move counts toward getTranslateX/Y.
   */
  fun translatePivotToCenter() {
    translate(parent.width / 2f, parent.height / 2f)
  }
}

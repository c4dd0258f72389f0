/** Stand-in for wheelview 4.1 (not served): a vertical wheel of the adapter's items; dragging or
 *  flinging turns it, it settles on the item nearest the centre and then tells its listener. */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.timer.OnItemSelectedRunnable;

public class WheelView extends View {
    public enum DividerType { FILL, WRAP, CIRCLE }

    public OnItemSelectedListener onItemSelectedListener;
    private WheelAdapter adapter;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float density;
    private float textSize;
    private int textColorCenter = 0xFF2A2A2A, textColorOut = 0xFFA8A8A8, dividerColor = 0xFFD5D5D5;
    private int dividerWidth = 2;
    private float lineSpacingMultiplier = 1.6f;
    private int itemsVisibleCount = 7;
    private boolean cyclic = true, alphaGradient;
    private DividerType dividerType = DividerType.FILL;
    private Typeface typeface = Typeface.MONOSPACE;
    private float position;          // in items; the item at the centre is round(position)
    private float lastY;
    private int selectedIndex = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textSize = 20 * density;
        scroller = new OverScroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        position = Math.max(0, Math.min(Math.round(position), count() - 1));
        selectedIndex = getCurrentItem();
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        position = currentItem;
        selectedIndex = getCurrentItem();
        invalidate();
    }

    public final int getCurrentItem() {
        int n = count();
        if (n == 0) return 0;
        int index = Math.round(position);
        return cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Posts the current item to the listener after 200 ms. */
    protected final void onItemSelected() {
        if (onItemSelectedListener != null) postDelayed(new OnItemSelectedRunnable(this), 200L);
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
    }

    public boolean isAlphaGradient() {
        return alphaGradient;
    }

    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /** Text size in dp. */
    public final void setTextSize(float size) {
        if (size > 0) {
            textSize = density * size;
            requestLayout();
        }
    }

    public float getTextSize() {
        return textSize / density;
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        invalidate();
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public DividerType getDividerType() {
        return dividerType;
    }

    /**
     * Any non-zero multiplier is kept as given here, even below 1 or negative; the library's
     * WheelView holds it between 1 and 4.
     */
    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier != 0) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    private String label(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        float maxWidth = 0;
        for (int i = 0; i < count(); i++) maxWidth = Math.max(maxWidth, textPaint.measureText(label(i)));
        int w = (int) maxWidth + getPaddingLeft() + getPaddingRight() + (int) (textSize * 2);
        int h = (int) (itemHeight() * itemsVisibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * Rows are drawn flat and evenly spaced here; the library's WheelView lays them on a turning
     * cylinder and squeezes rows as they move away from the centre.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float itemH = itemHeight();
        float centerY = getHeight() / 2f, centerX = getWidth() / 2f;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int half = itemsVisibleCount / 2;
        int first = (int) Math.floor(position) - half - 1;
        for (int k = first; k <= first + itemsVisibleCount + 2 && n > 0; k++) {
            if (!cyclic && (k < 0 || k >= n)) continue;
            float y = centerY + (k - position) * itemH;
            float distance = Math.abs(k - position);
            if (distance > half + 0.5f) continue;
            textPaint.setColor(distance < 0.5f ? textColorCenter : textColorOut);
            if (alphaGradient) {
                int alpha = (int) (Color.alpha(textPaint.getColor()) * Math.max(0f, 1 - distance / (half + 1)));
                textPaint.setAlpha(alpha);
            }
            canvas.drawText(label(((k % n) + n) % n), centerX, y + baselineShift, textPaint);
        }
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerWidth);
        float top = centerY - itemH / 2, bottom = centerY + itemH / 2;
        if (dividerType == DividerType.CIRCLE) {
            dividerPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, itemH / 2, dividerPaint);
        } else {
            float left = 0, right = getWidth();
            if (dividerType == DividerType.WRAP && n > 0) {
                float halfWidth = textPaint.measureText(label(getCurrentItem())) / 2 + textSize / 2;
                left = centerX - halfWidth;
                right = centerX + halfWidth;
            }
            canvas.drawLine(left, top, right, top, dividerPaint);
            canvas.drawLine(left, bottom, right, bottom, dividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        float itemH = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                position = clamp(position + (lastY - event.getY()) / itemH);
                lastY = event.getY();
                invalidate();
                break;
            // A tap without movement only re-settles on the centre row here, while the library's
            // WheelView scrolls the tapped row to the centre.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int vy = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int start = (int) (position * itemH);
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((count() - 1) * itemH);
                scroller.fling(0, start, 0, -vy, 0, 0, min, max);
                // settle on the item nearest to where the fling ends
                int end = Math.round(Math.round(scroller.getFinalY() / itemH) * itemH);
                scroller.forceFinished(true);
                scroller.startScroll(0, start, 0, end - start, 300);
                postInvalidateOnAnimation();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (adapter == null || !scroller.computeScrollOffset()) return;
        position = clamp(scroller.getCurrY() / itemHeight());
        if (scroller.isFinished()) {
            position = Math.round(position);
            if (getCurrentItem() != selectedIndex) {
                selectedIndex = getCurrentItem();
                onItemSelected();
            }
        }
        postInvalidateOnAnimation();
    }

    private float clamp(float p) {
        return cyclic ? p : Math.max(0, Math.min(p, count() - 1));
    }
}

/** Stand-in for PhotoView 2.3 (JitPack, not served): an ImageView fitted to its bounds that zooms by
 *  pinch or double tap (1x to 3x) and pans while zoomed; at a horizontal edge it lets the parent
 *  take the touch when allowed. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f, DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();   // drawable fitted to the view
    private final Matrix userMatrix = new Matrix();   // zoom and pan on top of it
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean allowParentInterceptOnEdge = true;
    private OnViewDragListener onViewDragListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // A pan stops when the finger lifts, as no fling is handled here; PhotoView carries a
            // released pan on with a fling.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) return false;
                if (onViewDragListener != null) onViewDragListener.onDrag(-distanceX, -distanceY);
                userMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                RectF r = displayRect();
                boolean atEdge = r == null || r.left >= -1 || r.right <= getWidth() + 1;
                ViewParent parent = getParent();
                // Here the parent may take the touch at either horizontal edge, whichever way the
                // finger moves; PhotoView lets it intercept only when the drag pushes past the
                // edge the image already touches, or when the image fits both edges.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(!(allowParentInterceptOnEdge && atEdge));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap here toggles between 1x and 2x and jumps at once; PhotoView's double
                // tap animates through its minimum, medium and maximum scales, which are 1, 1.75
                // and 3 by default.
                float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    public float getScale() {
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        onViewDragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (userMatrix != null) fitDrawable();  // null while the super constructor runs
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitDrawable();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitDrawable();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        float f = target / getScale();
        userMatrix.postScale(f, f, focusX, focusY);
        apply();
    }

    private void fitDrawable() {
        Drawable d = getDrawable();
        userMatrix.reset();
        baseMatrix.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(r);
        return r;
    }

    /** Keeps the image covering the view where it is larger than it, centred where it is smaller. */
    private void apply() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(userMatrix);
        setImageMatrix(m);
        RectF r = displayRect();
        if (r == null) return;
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        if (dx != 0 || dy != 0) {
            userMatrix.postTranslate(dx, dy);
            m.postTranslate(dx, dy);
            setImageMatrix(m);
        }
    }
}

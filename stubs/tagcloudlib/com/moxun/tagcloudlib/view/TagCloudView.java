/** Stand-in for tagcloudlib 1.2 (not served): lays the adapter's tags out on a sphere (scaled and
 *  faded by depth, front ones drawn last), turns the sphere by dragging, and reports tag clicks. */
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no auto-scroll mode and no radius setting here, unlike the library's view; the sphere
 * turns only while being dragged and stops when the finger lifts.
 */
public class TagCloudView extends ViewGroup {
    public interface OnTagClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    private final int touchSlop;
    private final List<double[]> points = new ArrayList<>();
    private TagsAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        points.clear();
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            // even spread over the unit sphere (golden spiral)
            double phi = Math.acos(-1 + (2.0 * i + 1) / n);
            double theta = Math.sqrt(n * Math.PI) * phi;
            points.add(new double[]{Math.cos(theta) * Math.sin(phi), Math.sin(theta) * Math.sin(phi), Math.cos(phi)});
            final View view = adapter.getView(getContext(), i, this);
            final int position = i;
            view.setOnClickListener(v -> {
                if (onTagClickListener != null) onTagClickListener.onItemClick(this, v, position);
            });
            addView(view);
        }
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeTags();
    }

    private void placeTags() {
        int cx = getWidth() / 2, cy = getHeight() / 2;
        int maxChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            maxChild = Math.max(maxChild, Math.max(c.getMeasuredWidth(), c.getMeasuredHeight()));
        }
        double radius = Math.max(0, Math.min(cx, cy) - maxChild / 2.0);
        for (int i = 0; i < getChildCount() && i < points.size(); i++) {
            View c = getChildAt(i);
            double[] p = points.get(i);
            float depth = (float) ((p[2] + 1) / 2);            // 0 back .. 1 front
            int x = (int) (cx + p[0] * radius) - c.getMeasuredWidth() / 2;
            int y = (int) (cy + p[1] * radius) - c.getMeasuredHeight() / 2;
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            float scale = 0.5f + depth / 2;
            c.setScaleX(scale);
            c.setScaleY(scale);
            if (adapter != null) adapter.onThemeColorChanged(c, Color.WHITE, depth * 0.6f);
        }
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // children sorted from back (small z) to front
        Integer[] order = new Integer[childCount];
        for (int i = 0; i < childCount; i++) order[i] = i;
        java.util.Arrays.sort(order, (a, b) -> Double.compare(z(a), z(b)));
        return order[drawingPosition];
    }

    private double z(int index) {
        return index < points.size() ? points.get(index)[2] : 0;
    }

    private void rotate(double angleX, double angleY) {
        double sx = Math.sin(angleX), cx = Math.cos(angleX), sy = Math.sin(angleY), cy = Math.cos(angleY);
        for (double[] p : points) {
            double y = p[1] * cx - p[2] * sx, z = p[1] * sx + p[2] * cx;   // about the x axis
            double x = p[0] * cy + z * sy;                                  // about the y axis
            p[2] = -p[0] * sy + z * cy;
            p[0] = x;
            p[1] = y;
        }
        placeTags();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float size = Math.max(1, Math.min(getWidth(), getHeight()));
            rotate(-(ev.getY() - lastY) / size * Math.PI, (ev.getX() - lastX) / size * Math.PI);
            lastX = ev.getX();
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        return true;
    }
}

/** Stand-in for pager-layoutmanager 1.3 (not served): lays items out in pages of rows x columns
 *  side by side along the scroll axis, scrolls through them and reports the page count and the
 *  page that is mostly in view. */
package com.gcssloop.widget;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows, columns, orientation;
    private int offset;                 // scroll distance along the axis, in px
    private int pageCount = -1, pageIndex = -1;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
        if (listener != null && pageCount >= 0) {
            listener.onPageSizeChanged(pageCount);
            if (pageIndex >= 0) listener.onPageSelect(pageIndex);
        }
    }

    private int perPage() {
        return rows * columns;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageLength() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        if (heightMode == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // wrap content: rows of the first item's height
        int width = View.MeasureSpec.getSize(widthSpec);
        View first = recycler.getViewForPosition(0);
        first.measure(View.MeasureSpec.makeMeasureSpec(
                        Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / columns), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = rows * first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        recycler.recycleView(first);
        if (heightMode == View.MeasureSpec.AT_MOST) height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        int pages = (count + perPage() - 1) / perPage();
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) pageListener.onPageSizeChanged(pages);
        }
        offset = Math.max(0, Math.min(offset, maxOffset()));
        fill(recycler, state);
        updatePageIndex();
    }

    /** Distance from the current scroll position to the start of the page holding {@code position}. */
    int distanceToPageOf(int position) {
        return position / perPage() * pageLength() - offset;
    }

    /** First adapter position of the page that is mostly in view. */
    int currentPageStart() {
        int length = pageLength();
        int page = length <= 0 ? 0 : Math.round(offset / (float) length);
        return page * perPage();
    }

    /** First adapter position of the page a fling ends on: the next or previous page by direction. */
    int flingPageStart(int velocity) {
        int length = pageLength();
        if (length <= 0 || pageCount <= 0) return RecyclerView.NO_POSITION;
        int page = offset / length;
        if (velocity > 0) page++;
        page = Math.max(0, Math.min(page, pageCount - 1));
        return page * perPage();
    }

    boolean isHorizontal() {
        return orientation == HORIZONTAL;
    }

    private int maxOffset() {
        return Math.max(0, (pageCount - 1) * pageLength());
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemW = pageWidth() / columns, itemH = pageHeight() / rows;
        int length = pageLength();
        if (itemW <= 0 || itemH <= 0) return;
        for (int pos = 0; pos < state.getItemCount(); pos++) {
            int page = pos / perPage(), index = pos % perPage();
            int left = getPaddingLeft() + (index % columns) * itemW;
            int top = getPaddingTop() + (index / columns) * itemH;
            if (orientation == HORIZONTAL) left += page * length - offset;
            else top += page * length - offset;
            boolean visible = orientation == HORIZONTAL
                    ? left + itemW > 0 && left < getWidth() : top + itemH > 0 && top < getHeight();
            if (!visible) continue;
            View child = recycler.getViewForPosition(pos);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(itemW, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemH, View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + itemW, top + itemH);
        }
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void updatePageIndex() {
        int length = pageLength();
        int index = pageCount <= 0 || length <= 0 ? -1 : Math.round(offset / (float) length);
        if (index != pageIndex) {
            pageIndex = index;
            if (pageListener != null && index >= 0) pageListener.onPageSelect(index);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offset + delta, maxOffset()));
        int consumed = target - offset;
        offset = target;
        if (consumed != 0) {
            fill(recycler, state);
            updatePageIndex();
        }
        return consumed;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        offset = position / perPage() * pageLength();
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position / perPage() * perPage());
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int delta = targetPosition / perPage() * pageLength() - offset;
        int sign = Integer.signum(delta);
        return orientation == HORIZONTAL ? new PointF(sign, 0) : new PointF(0, sign);
    }
}

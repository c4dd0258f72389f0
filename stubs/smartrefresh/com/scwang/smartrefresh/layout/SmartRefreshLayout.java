/**
 * Stand-in for SmartRefreshLayout 1.x (not served): lays out one content view with a header above
 * and a footer below it; a pull-down past the header height (or autoRefresh) calls onRefresh, a
 * pull-up past the footer height or a scroll to the end of the content calls onLoadMore;
 * finishRefresh/finishLoadMore show the finish state and close the header/footer.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;
    private static DefaultRefreshInitializer sInitializer;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private View mScrollTarget;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mLoadMoreSetByUser = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData = false;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private int mHeaderHeight;
    private int mFooterHeight;
    private float mDownY;
    private int mDragDirection;
    private final int mTouchSlop;

    /**
     * The kernel handed to the header and footer here can only return the layout, while the
     * library's kernel also lets them set the state and move or animate the spinner.
     */
    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                autoLoadMoreAtEnd();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sInitializer != null) {
            sInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sInitializer = initializer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                setContent(child);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && !(child instanceof RefreshInternal)
                && (mHeader == null || child != mHeader.getView())
                && (mFooter == null || child != mFooter.getView())) {
            setContent(child);
        }
    }

    private void setContent(View content) {
        mContent = content;
        mScrollTarget = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (mFooter == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
        View target = scrollTarget();
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).removeOnScrollListener(mScrollListener);
            ((RecyclerView) target).addOnScrollListener(mScrollListener);
        }
    }

    /** The content itself, or the first RecyclerView inside it, decides whether it can scroll. */
    private View scrollTarget() {
        if (mScrollTarget != null) return mScrollTarget;
        if (mContent == null) return null;
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mContent);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof RecyclerView) {
                mScrollTarget = v;
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) queue.add(g.getChildAt(i));
            }
        }
        return mContent;
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        return setRefreshHeader(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        mHeaderHeight = 0;
        if (header != null) addView(header.getView(), new LayoutParams(width, height));
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        return setRefreshFooter(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer, int width, int height) {
        if (mFooter != null) removeView(mFooter.getView());
        mFooter = footer;
        mFooterHeight = 0;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(width, height));
            footer.setNoMoreData(mNoMoreData);
        }
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return mFooter;
    }

    public RefreshState getState() {
        return mState;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mLoadMoreSetByUser) mEnableLoadMore = listener != null;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mLoadMoreSetByUser = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    // ---- start / finish ----

    /** Opens the header and starts a refresh as if the user had pulled it down. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh || mHeader == null) return false;
        // The header opens at once and onRefresh runs before autoRefresh returns, whereas the
        // library animates the header open first and starts the refresh when that animation ends.
        startRefresh();
        return true;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        moveSpinner(mHeaderHeight);
        if (mHeader != null) {
            mHeader.onReleased(this, mHeaderHeight, maxDrag(mHeaderHeight));
            mHeader.onStartAnimator(this, mHeaderHeight, maxDrag(mHeaderHeight));
        }
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        moveSpinner(-mFooterHeight);
        if (mFooter != null) {
            mFooter.onReleased(this, mFooterHeight, maxDrag(mFooterHeight));
            mFooter.onStartAnimator(this, mFooterHeight, maxDrag(mFooterHeight));
        }
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    private void autoLoadMoreAtEnd() {
        if (mState == RefreshState.None && mEnableLoadMore && mEnableAutoLoadMore && !mNoMoreData
                && mLoadMoreListener != null) {
            startLoadMore();
        }
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) return this;
        int delay = mHeader != null ? mHeader.onFinish(this, success) : 0;
        setState(RefreshState.RefreshFinish);
        setNoMoreData(false);
        postDelayed(this::close, Math.max(delay, 0));
        return this;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState != RefreshState.Loading) return this;
        int delay = mFooter != null ? mFooter.onFinish(this, success) : 0;
        setState(RefreshState.LoadFinish);
        postDelayed(this::close, Math.max(delay, 0));
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
        return this;
    }

    private void close() {
        // The content snaps back in a single layout pass, where the library animates the spinner
        // back to zero.
        moveSpinner(0);
        setState(RefreshState.None);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
    }

    private static int maxDrag(int height) {
        return height * 5 / 2;
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        requestLayout();
    }

    // ---- dragging ----

    private boolean canPullDown() {
        View t = scrollTarget();
        return mEnableRefresh && mHeader != null && (t == null || !t.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View t = scrollTarget();
        if (!mEnableLoadMore || mNoMoreData || mFooter == null) return false;
        if (t == null) return mEnableLoadMoreWhenContentNotFull;
        boolean notFull = !t.canScrollVertically(-1) && !t.canScrollVertically(1);
        return notFull ? mEnableLoadMoreWhenContentNotFull : !t.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                // A drag can only begin from the None state, so pulling on an open header or
                // footer during a refresh or load does nothing here, unlike the library, which
                // lets the user drag it further.
                if (mDragDirection == 0 && mState == RefreshState.None) {
                    float dy = ev.getY() - mDownY;
                    if (dy > mTouchSlop && canPullDown()) mDragDirection = 1;
                    else if (dy < -mTouchSlop && canPullUp()) mDragDirection = -1;
                    if (mDragDirection != 0) mDownY += mDragDirection * mTouchSlop;
                }
                return mDragDirection != 0;
            default:
                return mDragDirection != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return mState == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) onInterceptTouchEvent(ev);
                if (mDragDirection != 0) drag((ev.getY() - mDownY) / 2f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) release();
                mDragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private void drag(float offset) {
        if (mDragDirection > 0) {
            // The offset is half the finger travel and is cut off flatly at 2.5 header heights,
            // where the library damps the pull more and more once it passes the header height.
            int spinner = (int) Math.max(0, Math.min(offset, maxDrag(mHeaderHeight)));
            setState(spinner >= mHeaderHeight && mHeaderHeight > 0
                    ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            moveSpinner(spinner);
            if (mHeader != null && mHeaderHeight > 0) {
                mHeader.onMoving(true, spinner / (float) mHeaderHeight, spinner, mHeaderHeight, maxDrag(mHeaderHeight));
            }
        } else {
            int spinner = (int) Math.max(-maxDrag(mFooterHeight), Math.min(0, offset));
            setState(-spinner >= mFooterHeight && mFooterHeight > 0
                    ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            moveSpinner(spinner);
            if (mFooter != null && mFooterHeight > 0) {
                mFooter.onMoving(true, -spinner / (float) mFooterHeight, -spinner, mFooterHeight, maxDrag(mFooterHeight));
            }
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            close();
        }
    }

    // ---- measure / layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int contentW = 0;
        int contentH = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            LayoutParams lp = mContent.getLayoutParams();
            mContent.measure(getChildMeasureSpec(widthMeasureSpec, padH, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
            contentW = mContent.getMeasuredWidth();
            contentH = mContent.getMeasuredHeight();
        }
        int width = resolveSize(Math.max(contentW + padH, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentH + padV, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mContent != null && mContent.getVisibility() != GONE) {
            LayoutParams lp = mContent.getLayoutParams();
            if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
                int w = lp.width == LayoutParams.MATCH_PARENT ? width - padH : mContent.getMeasuredWidth();
                int h = lp.height == LayoutParams.MATCH_PARENT ? height - padV : mContent.getMeasuredHeight();
                mContent.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
            }
        }
        int edgeWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (mHeader != null) {
            int h = measureEdge(mHeader.getView(), widthMeasureSpec, edgeWidthSpec);
            if (h != mHeaderHeight) {
                mHeaderHeight = h;
                mHeader.onInitialized(mKernel, h, maxDrag(h));
            }
        }
        if (mFooter != null) {
            int h = measureEdge(mFooter.getView(), widthMeasureSpec, edgeWidthSpec);
            if (h != mFooterHeight) {
                mFooterHeight = h;
                mFooter.onInitialized(mKernel, h, maxDrag(h));
            }
        }
    }

    private int measureEdge(View view, int widthMeasureSpec, int exactWidthSpec) {
        LayoutParams lp = view.getLayoutParams();
        int ws = lp.width == LayoutParams.MATCH_PARENT ? exactWidthSpec : getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
        int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(ws, hs);
        return view.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mSpinner;
        if (mContent != null && mContent.getVisibility() != GONE) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View v = mHeader.getView();
            v.layout(0, mSpinner - v.getMeasuredHeight(), v.getMeasuredWidth(), mSpinner);
        }
        if (mFooter != null) {
            View v = mFooter.getView();
            int footerTop = getMeasuredHeight() + mSpinner;
            v.layout(0, footerTop, v.getMeasuredWidth(), footerTop + v.getMeasuredHeight());
        }
    }
}

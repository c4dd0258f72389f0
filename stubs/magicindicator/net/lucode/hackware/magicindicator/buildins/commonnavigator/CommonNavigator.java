/**
 * Stand-in for MagicIndicator 1.7 (not served): lays the adapter's title views out in a row
 * (sharing the width in adjust mode, scrolling otherwise), puts the adapter's indicator behind
 * them, and on page events calls onSelected/onDeselected/onLeave/onEnter on the titles.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mAttached;
    private int mSelected;
    private LinearLayout mTitleContainer;
    private HorizontalScrollView mScrollView;
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositions = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) return;
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        if (mAttached) build();
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        mAttached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAttached) build();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void build() {
        removeAllViews();
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdjustMode) {
            mScrollView = null;
            addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int n = count();
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (!(title instanceof View)) continue;
            // In adjust mode every title gets weight 1; the library takes each weight from the
            // adapter's getTitleWeight, which returns 1 unless overridden.
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mTitleContainer.addView((View) title, lp);
        }
        if (mSelected >= n) mSelected = Math.max(n - 1, 0);
        updateTitles();
    }

    private void updateTitles() {
        int n = mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == mSelected) title.onSelected(i, n);
            else title.onDeselected(i, n);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) return;
        mPositions.clear();
        // These positions are shifted by the scroll offset at this layout pass because here the
        // indicator lies outside the scroll view; in the library it sits in the scrolled content
        // with the titles.
        int offset = mScrollView == null ? 0 : -mScrollView.getScrollX();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData p = new PositionData();
            p.left = v.getLeft() + offset;
            p.top = v.getTop();
            p.right = v.getRight() + offset;
            p.bottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                p.contentLeft = m.getContentLeft() + offset;
                p.contentTop = m.getContentTop();
                p.contentRight = m.getContentRight() + offset;
                p.contentBottom = m.getContentBottom();
            } else {
                p.contentLeft = p.left;
                p.contentTop = p.top;
                p.contentRight = p.right;
                p.contentBottom = p.bottom;
            }
            mPositions.add(p);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
            mIndicator.onPageSelected(mSelected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int n = mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
        if (position >= 0 && position < n && positionOffset > 0f) {
            ((IPagerTitleView) mTitleContainer.getChildAt(position)).onLeave(position, n, positionOffset, true);
            if (position + 1 < n) {
                ((IPagerTitleView) mTitleContainer.getChildAt(position + 1)).onEnter(position + 1, n, positionOffset, true);
            }
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        updateTitles();
        if (mIndicator != null) mIndicator.onPageSelected(position);
        if (mScrollView != null && position >= 0 && position < mTitleContainer.getChildCount()) {
            View v = mTitleContainer.getChildAt(position);
            mScrollView.smoothScrollTo(Math.max(0, v.getLeft() - (mScrollView.getWidth() - v.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
    }
}

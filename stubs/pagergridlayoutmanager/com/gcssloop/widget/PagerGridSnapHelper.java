/** Stand-in for pager-layoutmanager 1.3's snap helper (not served): makes a RecyclerView laid out
 *  by PagerGridLayoutManager stop on whole pages, one page per fling. */
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (!(layoutManager instanceof PagerGridLayoutManager)) return out;
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int distance = manager.distanceToPageOf(manager.getPosition(targetView));
        if (manager.isHorizontal()) out[0] = distance;
        else out[1] = distance;
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return null;
        return layoutManager.findViewByPosition(((PagerGridLayoutManager) layoutManager).currentPageStart());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return RecyclerView.NO_POSITION;
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        return manager.flingPageStart(manager.isHorizontal() ? velocityX : velocityY);
    }
}

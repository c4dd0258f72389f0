/** Stand-in for StfalconImageViewer 1.0 (not served): a ViewPager adapter that reuses the views of pages that left the screen. */
package com.stfalcon.imageviewer.common.pager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclingPagerAdapter<VH extends RecyclingPagerAdapter.ViewHolder> extends PagerAdapter {

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private final SparseArray<List<VH>> mRecycled = new SparseArray<>();

    public abstract VH createViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(VH holder, int position);

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        List<VH> pool = mRecycled.get(type);
        VH holder = pool != null && !pool.isEmpty() ? pool.remove(pool.size() - 1) : createViewHolder(container, type);
        holder.viewType = type;
        container.addView(holder.itemView);
        bindViewHolder(holder, position);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        List<VH> pool = mRecycled.get(holder.viewType);
        if (pool == null) {
            pool = new ArrayList<>();
            mRecycled.put(holder.viewType, pool);
        }
        pool.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof ViewHolder && ((ViewHolder) object).itemView == view;
    }
}

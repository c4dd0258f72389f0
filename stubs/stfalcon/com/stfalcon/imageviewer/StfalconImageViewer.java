/**
 * Stand-in for StfalconImageViewer 1.0 (not served): a full-screen dialog with a ViewPager of
 * the images, each loaded through the caller's ImageLoader.
 */
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.stfalcon.imageviewer.common.pager.RecyclingPagerAdapter;
import com.stfalcon.imageviewer.listeners.OnDismissListener;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.List;

public class StfalconImageViewer<T> {

    /**
     * Only a start position, an overlay view and a dismiss listener can be set here; the library's
     * builder also takes a background colour, an image-change listener and a source image to
     * animate from.
     */
    public static class Builder<T> {
        private final Context mContext;
        private final List<T> mImages;
        private final ImageLoader<T> mImageLoader;
        private int mStartPosition;
        private View mOverlayView;
        private OnDismissListener mDismissListener;

        public Builder(Context context, List<T> images, ImageLoader<T> imageLoader) {
            mContext = context;
            mImages = images;
            mImageLoader = imageLoader;
        }

        public Builder<T> withStartPosition(int position) {
            mStartPosition = position;
            return this;
        }

        /** A view drawn over the images, e.g. action buttons. */
        public Builder<T> withOverlayView(View view) {
            mOverlayView = view;
            return this;
        }

        public Builder<T> withDismissListener(OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public StfalconImageViewer<T> build() {
            return new StfalconImageViewer<>(this);
        }

        public StfalconImageViewer<T> show() {
            StfalconImageViewer<T> viewer = build();
            viewer.show();
            return viewer;
        }
    }

    private final Dialog mDialog;
    private final ViewPager mPager;

    private StfalconImageViewer(Builder<T> builder) {
        Context context = builder.mContext;
        mPager = new ViewPager(context);
        mPager.setBackgroundColor(Color.BLACK);
        mPager.setAdapter(new ImagesAdapter<>(builder.mImages, builder.mImageLoader));
        mPager.setCurrentItem(builder.mStartPosition, false);
        mDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (builder.mOverlayView == null) {
            mDialog.setContentView(mPager);
        } else {
            FrameLayout root = new FrameLayout(context);
            root.addView(mPager, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(builder.mOverlayView);
            mDialog.setContentView(root);
        }
        final OnDismissListener dismissListener = builder.mDismissListener;
        if (dismissListener != null) {
            mDialog.setOnDismissListener(d -> dismissListener.onDismiss());
        }
    }

    /** Index of the image in view. */
    public int currentPosition() {
        return mPager.getCurrentItem();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private static class ImagesAdapter<T> extends RecyclingPagerAdapter<ImagesAdapter.Holder> {
        static class Holder extends RecyclingPagerAdapter.ViewHolder {
            Holder(ImageView view) {
                super(view);
            }
        }

        private final List<T> mImages;
        private final ImageLoader<T> mLoader;

        ImagesAdapter(List<T> images, ImageLoader<T> loader) {
            mImages = images;
            mLoader = loader;
        }

        @Override
        public Holder createViewHolder(ViewGroup parent, int viewType) {
            // Each page is a plain ImageView, so there is no pinch zoom and no swipe-to-dismiss,
            // both of which the library's viewer offers.
            ImageView view = new ImageView(parent.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new Holder(view);
        }

        @Override
        public void bindViewHolder(Holder holder, int position) {
            mLoader.loadImage((ImageView) holder.itemView, mImages.get(position));
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }
    }
}

/**
 * Stand-in for SVGAPlayer 2.x (not served): an ImageView holding an SVGADrawable; it renders no
 * frames, and startAnimation reports onFinished to the callback after one play time.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final long PLAY_MILLIS = 1000L;

    private SVGACallback mCallback;
    private final Runnable mFinish = () -> {
        if (mCallback != null) mCallback.onFinished();
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGACallback getCallback() {
        return mCallback;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem, new SVGADynamicEntity()));
    }

    /** Plays the current SVGADrawable once; without one nothing happens. */
    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) return;
        removeCallbacks(mFinish);
        postDelayed(mFinish, PLAY_MILLIS);
    }
}

/**
 * Stand-in for SVGAPlayer 2.x (not served): an ImageView holding an SVGADrawable; it renders no
 * frames, and startAnimation reports onFinished to the callback after one play time. The layout
 * attribute source names an asset that is loaded into it (and played unless autoPlay is false).
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.content.res.TypedArray;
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
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SVGAImageView, defStyleAttr, 0);
        String source = ta.getString(R.styleable.SVGAImageView_source);
        boolean autoPlay = ta.getBoolean(R.styleable.SVGAImageView_autoPlay, true);
        ta.recycle();
        if (source == null) return;
        new SVGAParser(context).decodeFromAssets(source, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                setVideoItem(videoItem);
                if (autoPlay) startAnimation();
            }

            @Override
            public void onError() {
            }
        });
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

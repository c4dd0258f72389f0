/** Stand-in for GifView 1.2 (JitPack, not served): an ImageView that decodes a GIF resource with
 *  Glide (served) and loops it while playing; pause() holds the current frame. */
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class GifView extends AppCompatImageView {
    private boolean playing = true;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The library decodes the resource with android.graphics.Movie before this returns; this stub
     * loads it through Glide, so the GIF appears only once the asynchronous load finishes.
     */
    public void setGifResource(int resId) {
        Glide.with(this).asGif().load(resId).into(new CustomViewTarget<GifView, GifDrawable>(this) {
            @Override
            public void onResourceReady(GifDrawable gif, Transition<? super GifDrawable> transition) {
                gif.setLoopCount(GifDrawable.LOOP_FOREVER);
                setImageDrawable(gif);
                if (playing) gif.start();
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                setImageDrawable(errorDrawable);
            }
        });
    }

    public void play() {
        playing = true;
        if (getDrawable() instanceof GifDrawable) ((GifDrawable) getDrawable()).start();
    }

    public void pause() {
        playing = false;
        if (getDrawable() instanceof GifDrawable) ((GifDrawable) getDrawable()).stop();
    }
}

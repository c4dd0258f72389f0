/**
 * Stand-in for SVGAPlayer 2.x (not served): reads an .svga asset's bytes into an SVGAVideoEntity
 * and hands it to onComplete on the main thread, or calls onError when the asset can't be read.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final SVGAParser sShared = new SVGAParser(null);

    private Context mContext;

    public SVGAParser(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static SVGAParser shareParser() {
        return sShared;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        Handler main = new Handler(Looper.getMainLooper());
        SVGAVideoEntity entity = null;
        if (mContext != null) {
            try (InputStream in = mContext.getAssets().open(name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                entity = new SVGAVideoEntity(out.toByteArray());
            } catch (IOException e) {
                entity = null;
            }
        }
        if (callback == null) return;
        final SVGAVideoEntity result = entity;
        main.post(() -> {
            if (result != null) callback.onComplete(result);
            else callback.onError();
        });
    }

    /** An asset name, as decodeFromAssets. */
    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }
}

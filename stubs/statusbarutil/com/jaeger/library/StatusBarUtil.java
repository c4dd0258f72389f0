/** Stand-in for jaeger StatusBarUtil 1.5.1 (not served): colours the status bar through the window
 *  (content drawn behind it for the transparent/translucent modes) and switches dark/light icons. */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    public static void setTransparent(Activity activity) {
        drawBehindStatusBar(activity, Color.TRANSPARENT);
    }

    public static void setTranslucent(Activity activity) {
        drawBehindStatusBar(activity, Color.argb(DEFAULT_STATUS_BAR_ALPHA, 0, 0, 0));
    }

    public static void setLightMode(Activity activity) {
        // Only the platform light-status-bar flag is changed here; the library's version also sets
        // vendor-specific window flags for dark icons on some devices.
        setIconFlag(activity, true);
    }

    public static void setDarkMode(Activity activity) {
        setIconFlag(activity, false);
    }

    private static void drawBehindStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    /** Dark status bar icons (light mode) or light icons (dark mode); needs API 23. */
    private static void setIconFlag(Activity activity, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Blends {@code color} toward black by {@code alpha} (0 = unchanged, 255 = black). */
    private static int darken(int color, int alpha) {
        float keep = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * keep + 0.5),
                (int) (Color.green(color) * keep + 0.5), (int) (Color.blue(color) * keep + 0.5));
    }
}

/** Stand-in for AndroidAutoSize 1.1.x (not served): sets a Resources' density so the screen width
 *  equals the design width in dp, or puts the system density back. */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = system.widthPixels / (float) AutoSizeConfig.getInstance().getDesignWidthInDp();
        setDensity(resources, density, density * (system.scaledDensity / system.density));
    }

    public static void cancelAdapt(Resources resources) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        setDensity(resources, system.density, system.scaledDensity);
    }

    private static void setDensity(Resources resources, float density, float scaledDensity) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}

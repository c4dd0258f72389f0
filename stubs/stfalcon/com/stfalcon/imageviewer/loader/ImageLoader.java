/** Stand-in for StfalconImageViewer 1.0 (not served): loads one image of the viewer into an ImageView. */
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {
    void loadImage(ImageView imageView, T image);
}

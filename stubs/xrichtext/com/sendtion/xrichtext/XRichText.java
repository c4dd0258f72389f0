/** Stand-in for the XRichText fork (not served): loads the editor's and viewer's images through the
 *  loader the app sets, else with Glide (served); a positive height caps the image height, keeping
 *  its aspect ratio. */
package com.sendtion.xrichtext;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class XRichText {
    private static final XRichText INSTANCE = new XRichText();

    public interface IImageLoader {
        void loadImage(String imagePath, ImageView imageView, int imageHeight);
    }

    private IImageLoader imageLoader;

    private XRichText() {
    }

    public static XRichText getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void loadImage(String imagePath, ImageView imageView, int imageHeight) {
        if (imageLoader != null) {
            imageLoader.loadImage(imagePath, imageView, imageHeight);
            return;
        }
        imageView.setAdjustViewBounds(true);
        if (imageHeight > 0) imageView.setMaxHeight(imageHeight);
        Glide.with(imageView).load(imagePath).into(imageView);
    }
}

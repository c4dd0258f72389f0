/** Stand-in for the XRichText fork (not served): loads the editor's and viewer's images with Glide
 *  (served); a positive height caps the image height, keeping its aspect ratio. */
package com.sendtion.xrichtext;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class XRichText {
    private static final XRichText INSTANCE = new XRichText();

    private XRichText() {
    }

    public static XRichText getInstance() {
        return INSTANCE;
    }

    public void loadImage(String imagePath, ImageView imageView, int imageHeight) {
        imageView.setAdjustViewBounds(true);
        if (imageHeight > 0) imageView.setMaxHeight(imageHeight);
        Glide.with(imageView).load(imagePath).into(imageView);
    }
}

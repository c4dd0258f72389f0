package com.solnevik.mooda.activities

import android.view.View
import com.sendtion.xrichtext.DataImageView
import lib.richtext.image.ImageLoaderManager

class ImagePathCallback(private val imageView: View) : (String) -> Unit {
    override fun invoke(path: String) {
        // Throws ClassCastException unless the view is a DataImageView.
        val dataImageView = imageView as DataImageView
        dataImageView.setAbsolutePath(path)
        val imageLoader = ImageLoaderManager.getInstance().imageLoader
        // Without a loader, only the path is stored; nothing is displayed.
        imageLoader?.loadImage(path, dataImageView, 0)
    }
}

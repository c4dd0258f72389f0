package com.solnevik.mooda.activities

import android.view.View
import com.sendtion.xrichtext.DataImageView
import com.sendtion.xrichtext.XRichText

class ImagePathCallback(private val imageView: View) : (String) -> Unit {
    override fun invoke(path: String) {
        // Throws ClassCastException unless the view is a DataImageView.
        val dataImageView = imageView as DataImageView
        dataImageView.setAbsolutePath(path)
        // XRichText shows it through the loader App set, or with Glide when none is set.
        XRichText.getInstance().loadImage(path, dataImageView, 0)
    }
}

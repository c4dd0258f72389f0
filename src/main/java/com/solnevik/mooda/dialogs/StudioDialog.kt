/*
 * Shows one drawable in a full-screen, zoomable image view under a toolbar whose back action
 * dismisses the dialog.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.solnevik.mooda.R
import com.solnevik.mooda.widget.Toolbar
import me.simple.nicedialog.NiceFullScreenDialog

class StudioDialog(context: Context) : NiceFullScreenDialog(context) {

    override fun setLayoutRes(): Int = R.layout.activity_studio

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        // Sets a fixed title on the toolbar.
        findViewById<Toolbar>(R.id.studioToolbar).setTitle("样例团队")
        findViewById<Toolbar>(R.id.studioToolbar)
            .setOnBackListener {
                dismiss()
            }
        findViewById<SubsamplingScaleImageView>(R.id.scaleImageView)
            .setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
        // The image is set after the scale type, so the first display already uses center-crop.
        findViewById<SubsamplingScaleImageView>(R.id.scaleImageView).setImage(ImageSource.resource(R.drawable.ic_mgg_studio))
    }
}

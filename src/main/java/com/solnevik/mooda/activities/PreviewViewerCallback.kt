package com.solnevik.mooda.activities

import android.view.View
import lib.viewer.core.ImageViewer

class PreviewViewerCallback(
    private val activity: AddOrUpdateDiaryActivity,
    private val imageView: View,
) : (Int, ImageViewer) -> Unit {
    /**
     * The position is ignored; delete confirmation always targets the bound view.
     */
    override fun invoke(position: Int, viewer: ImageViewer) {
        activity.confirmDeleteImage(viewer, imageView)
    }
}

/*
 * Image viewer callback that ignores the position and asks the activity to show its delete dialog
 * for the viewer and the bound image view.
 */
package com.solnevik.mooda.activities

import android.view.View
import com.stfalcon.imageviewer.StfalconImageViewer

class PreviewViewerCallback(
    private val activity: AddOrUpdateDiaryActivity,
    private val imageView: View,
) : (Int, StfalconImageViewer<String>) -> Unit {
    override fun invoke(position: Int, viewer: StfalconImageViewer<String>) {
        activity.showDelImageDialog(viewer, imageView)
    }
}

/*
 * Crop callback that ignores its position argument and starts CropActivity for the fixed path,
 * passing an ImagePathCallback bound to the same view.
 */
package com.solnevik.mooda.activities

import android.view.View

class CropPathCallback(
    private val activity: AddOrUpdateDiaryActivity,
    private val path: String,
    private val imageView: View,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        CropActivity.startCrop(activity, path, ImagePathCallback(imageView))
    }
}

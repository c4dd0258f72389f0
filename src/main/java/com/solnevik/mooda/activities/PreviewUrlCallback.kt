/*
 * Passes downloadImage for the tapped url as the block that requestStoragePermission runs.
 */
package com.solnevik.mooda.activities

class PreviewUrlCallback(private val activity: AddOrUpdateDiaryActivity) : (String) -> Unit {
    override fun invoke(url: String) {
        activity.requestStoragePermission { activity.downloadImage(url) }
    }
}

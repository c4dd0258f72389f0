/*
 * Runs once a voice file is ready: hides loading and plays the file in the item view, if one
 * exists.
 */
package com.solnevik.mooda.activities

import android.view.View
import java.io.File

internal class DownloadVoiceCallback(
    private val activity: AddOrUpdateDiaryActivity,
    private val itemView: View?
) : (File) -> Unit {
    override fun invoke(file: File) {
        activity.hideLoading()
        itemView?.let { activity.playVoice(file.absolutePath, it) }
    }
}

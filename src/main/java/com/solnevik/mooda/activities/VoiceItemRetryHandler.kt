/*
 * Retries a voice item by running a fresh click handler with the same view and path.
 */
package com.solnevik.mooda.activities

import android.view.View

internal class VoiceItemRetryHandler(
    private val activity: AddOrUpdateDiaryActivity, private val itemView: View, private val path: String
) : () -> Unit {
    override fun invoke() {
        VoiceItemClickHandler(activity, itemView, path)()
    }
}

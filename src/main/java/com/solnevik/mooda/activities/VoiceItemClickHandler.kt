/*
 * Handles a tap on a voice item by pausing, resuming, or starting playback of a local or remote
 * recording. Remote files are downloaded once and reused, with DownloadVoiceCallback starting
 * playback when ready.
 */
package com.solnevik.mooda.activities

import android.os.Environment
import android.view.View
import android.widget.ImageView
import app.ads.FileReadyListener
import com.liulishuo.okdownload.DownloadTask
import com.solnevik.mooda.R
import java.io.File

internal class VoiceItemClickHandler(
    private val activity: AddOrUpdateDiaryActivity, private val view: View?, private val path: String
) : () -> Unit {
    override fun invoke() {
        // Set first so the activity tracks this view even when the tap pauses.
        activity.playingVoiceView = view
        activity.mediaPlayer?.run {
            if (isPlaying) {
                activity.pauseVoice(view)
                return
            }
        }
        // An existing but paused player is resumed, not recreated.
        if (activity.mediaPlayer != null) {
            if (view != null) {
                view.findViewById<ImageView>(R.id.ivPlayVoice).setImageResource(R.drawable.pause)
                activity.startVoiceAnimation(view)
            }
            activity.mediaPlayer?.start()
        } else if (path.startsWith("http")) {
            activity.showLoading()
            val callback = DownloadVoiceCallback(activity, view)
            // Remote voices are cached in the "audio" folder under the file name taken from the url
            val rootPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + ""
            val savePath = rootPath + File.separator + "audio"
            // For a url ending in /x/a.mp3 the cached file is a.mp3.
            val fileName = path.substring(path.lastIndexOf("/") + 1)
            val savedFile = File(savePath, fileName)
            if (savedFile.exists()) {
                callback(savedFile)
            } else {
                // Downloads over one connection; FileReadyListener passes the finished file to the
                // callback.
                DownloadTask.Builder(path, savePath, fileName)
                    .setConnectionCount(1)
                    .build()
                    .enqueue(FileReadyListener(callback))
            }
        } else {
            // Local paths play directly; with no view, nothing happens.
            activity.playVoice(path, view ?: return)
        }
    }
}

package app.sticker

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import java.io.File

object PlaybackHelper {
    @JvmStatic
    fun play(mPlayMusic: MediaPlayer, mPlayer: MediaPlayer?) {
        // start() needs the player prepared, paused or completed, or it reports an error.
        mPlayMusic.start()
    }

    /**
     * Starts playing the audio file at [path]; null when the file can't be opened or played.
     */
    @JvmStatic
    fun createPlayer(context: Context, path: String): MediaPlayer? =
        MediaPlayer.create(context, Uri.fromFile(File(path)))?.apply { start() }
}

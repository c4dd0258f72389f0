package app.sticker

import android.media.MediaPlayer

object PlaybackHelper {
    @JvmStatic
    fun play(mPlayMusic: MediaPlayer, mPlayer: MediaPlayer?) {
        // start() needs the player prepared, paused or completed, or it reports an error.
        mPlayMusic.start()
    }
}

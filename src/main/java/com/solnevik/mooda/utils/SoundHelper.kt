/*
 * Holds one lazily built SoundPool capped at two simultaneous streams and plays sounds looked up
 * by string key in soundIds. Playback is skipped when the buttonSoundSwitch setting, which
 * defaults to on, is false or when the key has no id.
 */
package com.solnevik.mooda.utils

import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import app.config.AppConfig

object SoundHelper {
    val mSoundPool by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21 以后使用新的 api
            SoundPool.Builder()
                .setMaxStreams(2).build()
        } else {
            SoundPool(
                2, //maxStreams
                AudioManager.STREAM_MUSIC,  //streamType
                0    //srcQuality
            )
        }
    }

    /**
     * 同一个音效的id
     */
    internal val soundIds = hashMapOf<String, Int>()

    /**
     * 播放按钮按下的音效
     */
    fun playButtonSound() {
        playSound("sound_btn")
    }
    /**
     * 播放星星按钮的音效
     */
    fun  playStarButtonSound(){
        playSound("sound_star_btn")
    }


    /**
     * 播放指定的声音
     */
    fun playSound(type: String,loop:Int=0) {
        if (!AppConfig.noClearConfig.getBoolean("buttonSoundSwitch",true)) return
        // runCatching swallows any exception from play, so a failing sound never reaches the
        // caller.
        runCatching {
            soundIds[type]?.let {
                // Full left and right volume, priority -1, the caller's loop count (0 plays once,
                // -1 repeats) and normal rate.
                mSoundPool.play(it, 1f, 1f, -1, loop, 1f)
            }
        }
    }
}

/*
 * Lets the user pick one of nine mood faces and choose whether they animate. initView restores the
 * animation flag from MoodConfigs, defaulting to true, sets the switch to match, and plays or
 * pauses every face view. The switch listener changes the same flag, applies it, sends a tracking
 * event and saves it. Tapping a face turns the flag and face number into a short code, passes it
 * to EditMoodActivity.startNewDiary and closes the screen.
 */
package com.solnevik.mooda.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.Switch
import com.jaeger.library.StatusBarUtil
import com.solnevik.mooda.MoodConfigs
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.widget.MoodFaceView
import me.simple.ktx.logD
import me.simple.ktx.setOnDebounceClickListener

class ChoiceMoodFaceActivity : BaseActivity() {

    /**
     * Mirrors the switch, and decides both whether the faces animate and the letter case of the
     * code built in clickFace.
     */
    private var mIsDynamic = true
    /**
     * Lazy so the lookups run only on the first startGif or stopGif call; it must not be read
     * before the layout is in place.
     */
    private val mGifViews by lazy {
        arrayOf(
            findViewById<MoodFaceView>(R.id.iv_face1),
            findViewById<MoodFaceView>(R.id.iv_face2),
            findViewById<MoodFaceView>(R.id.iv_face3),
            findViewById<MoodFaceView>(R.id.iv_face4),
            findViewById<MoodFaceView>(R.id.iv_face5),
            findViewById<MoodFaceView>(R.id.iv_face6),
            findViewById<MoodFaceView>(R.id.iv_face7),
            findViewById<MoodFaceView>(R.id.iv_face8),
            findViewById<MoodFaceView>(R.id.iv_face9)
        ).toMutableList()
    }

    override fun initListener() {
        // Each face passes its 1-based position, 1 to 9, as the index used in both the code and
        // the tracking event.
        findViewById<MoodFaceView>(R.id.iv_face1).setOnDebounceClickListener {
            clickFace(1)
        }
        findViewById<MoodFaceView>(R.id.iv_face2).setOnDebounceClickListener {
            clickFace(2)
        }
        findViewById<MoodFaceView>(R.id.iv_face3).setOnDebounceClickListener {
            clickFace(3)
        }
        findViewById<MoodFaceView>(R.id.iv_face4).setOnDebounceClickListener {
            clickFace(4)
        }
        findViewById<MoodFaceView>(R.id.iv_face5).setOnDebounceClickListener {
            clickFace(5)
        }
        findViewById<MoodFaceView>(R.id.iv_face6).setOnDebounceClickListener {
            clickFace(6)
        }
        findViewById<MoodFaceView>(R.id.iv_face7).setOnDebounceClickListener {
            clickFace(7)
        }
        findViewById<MoodFaceView>(R.id.iv_face8).setOnDebounceClickListener {
            clickFace(8)
        }
        findViewById<MoodFaceView>(R.id.iv_face9).setOnDebounceClickListener {
            clickFace(9)
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        // The flag is set before play or pause so a later face tap uses the new mode, and it is
        // saved on every change so initView can restore it.
        findViewById<Switch>(R.id.switch_openAnim).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mIsDynamic = true
                startGif()
                TrackHelper.onEvent("gif.C[0]")
            } else {
                mIsDynamic = false
                stopGif()
                TrackHelper.onEvent("gif.C[1]")
            }
            MoodConfigs.getSpConfig().put(MoodConfigs.MOOD_FACE_IS_DYNAMIC, mIsDynamic)
        }
    }

    override fun initData() {

    }

    override fun initView() {
        // Falls back to true when nothing has been saved yet.
        mIsDynamic = MoodConfigs.getSpConfig().getBoolean(MoodConfigs.MOOD_FACE_IS_DYNAMIC, true)
        findViewById<Switch>(R.id.switch_openAnim).isChecked = mIsDynamic
        if (mIsDynamic) {
            startGif()
        } else {
            stopGif()
        }
        TrackHelper.onEvent("gif.IM")
    }

    override val layoutId: Int get() = R.layout.dialog_choice_mood

    override fun onPrepare(savedInstanceState: Bundle?) {
        super.onPrepare(savedInstanceState)
        StatusBarUtil.setTransparent(this)
    }

    /**
     * Builds the code from one letter plus the index, upper case when animation is on and lower
     * case when off; face 3 gives "A3" or "a3".
     */
    private fun clickFace(index: Int) {
        var func: String = "a"
        if (mIsDynamic) {
            func = func.toUpperCase()
        } else {
            func = func.toLowerCase()
        }

        val ins = func + "$index"
        ins.logD()
        EditMoodActivity.startNewDiary(this, ins)
        // finish() only schedules closing, so the tracking call below still runs.
        finish()
        TrackHelper.onEvent("selectmood.C[$index]", "selectmood.IM")
    }

    private fun startGif() {
        mGifViews.forEach {
            it.play()
        }
    }

    private fun stopGif() {
        mGifViews.forEach {
            it.pause()
        }
    }


}

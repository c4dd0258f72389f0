/*
 * Implements press-and-hold voice recording for a diary entry. Pressing the record button checks
 * permissions, creates an mp3 file, starts SoundLevelMonitor feeding sound levels to waveView, and
 * starts a 60-second countdown. Dragging onto the cancel button switches the UI to a cancel state.
 * Releasing there deletes the file; releasing elsewhere, or reaching the limit, stops recording
 * and posts a RecordVoiceEvent. The touch handler, the timer callbacks and the reset and send
 * helpers share isRecording, audioFile, recordedMillis and countDownTimer. The button's enabled
 * state comes from the host activity's voiceRecorded flag, re-read at setup, after each send and
 * on each DelVoiceItemEvent.
 */
package com.solnevik.mooda.fragments.diary

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.os.CountDownTimer
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.simple.spiderman.SpiderMan
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.AddOrUpdateDiaryActivity
import com.solnevik.mooda.beans.event.DelVoiceItemEvent
import com.solnevik.mooda.beans.event.RecordVoiceEvent
import kotlinx.android.synthetic.main.layout_diary_record_voice.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.fragment.BaseFragment
import me.simple.ktx.invisible
import me.simple.ktx.visible
import me.simple.ktx.logD
import me.simple.ktx.registerOnCreate
import app.daily.RecordPermissionCallback
import app.ads.SoundLevelMonitor
import java.io.File
import timber.log.Timber
import java.util.Date

class DiaryRecordVoiceFragment : BaseFragment() {
    /**
     * Clip of the current or last gesture, replaced on each ACTION_DOWN; stopRecorder and
     * sendRecording act on whatever it holds.
     */
    private var audioFile: File? = null
    private var isRecording = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Elapsed time, written only in onTick in whole-second steps, and read by sendRecording for
     * the one-second minimum and the reported duration.
     */
    internal var recordedMillis = 0L
    /**
     * Refilled from ivCancel's bounds at the start of every touch event, so it follows layout
     * changes.
     */
    private val touchRect = Rect()
    /**
     * Lazy, so it is built on first use, after the views exist; it grows ivCancel to 1.2x in 200
     * ms, and resetCancelButton cancels it and restores scale 1.
     */
    private val cancelAnimator by lazy {
        val animSet = AnimatorSet()
        val animX = ObjectAnimator.ofFloat(ivCancel, View.SCALE_X, 1f, 1.2f)
        val animY = ObjectAnimator.ofFloat(ivCancel, View.SCALE_Y, 1f, 1.2f)
        animSet.duration = 200
        animSet.play(animX).with(animY)
        animSet
    }
    private val maxRecordSeconds: Long = 60

    override fun getLayoutId(): Int {
        return R.layout.layout_diary_record_voice
    }

    /**
     * Stops a running recorder and cancels the timer, so onFinish cannot fire and touch views
     * after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isRecording) {
            stopRecorder()
            isRecording = false
        }
        countDownTimer?.cancel()
        countDownTimer = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        btnRecord.setOnTouchListener { v, event ->
            // Area of the cancel button, in the same coordinates as the record button
            ivCancel?.let {
                touchRect.set(it.left, it.top, it.right, it.bottom)
            } ?: return@setOnTouchListener false
            if (v.isEnabled) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Without RECORD_AUDIO or storage permission, permission is requested and
                        // the DOWN is not consumed, so no MOVE or UP of this gesture arrives here.
                        if (!PermissionUtils.isGranted(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            PermissionUtils.permission(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ).apply { callback(RecordPermissionCallback()) }.request()
                            return@setOnTouchListener false
                        }
                        isRecording = true
                        // Ticks once per second for 60 s. For example, millisUntilFinished 45000
                        // gives recordedMillis 15000 and the label "0:00:15". At zero, onFinish
                        // runs instead of a tick for 60.
                        countDownTimer = object : CountDownTimer(maxRecordSeconds * 1000L, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                recordedMillis = maxRecordSeconds * 1000L - millisUntilFinished
                                tvRecordTime.text = String.format("0:00:%02d", recordedMillis / 1000)
                            }

                            // At the limit the clip is stopped and sent as on release.
                            override fun onFinish() {
                                stopRecorder()
                                resetRecording()
                                sendRecording()
                            }
                        }.start()
                        btnRecord.setImageResource(R.drawable.recording)
                        ivCancel.visible()
                        tvReleaseSend.visible()
                        // On any exception SpiderMan shows it and audioFile becomes null, so the
                        // let block below is skipped.
                        audioFile =
                            try {
                                val str = Environment.getExternalStorageDirectory()
                                    .absolutePath + File.separator + "MaoGunGun"
                                val path = "$str${File.separator}audio"
                                File(path).mkdirs()
                                // The file name comes from SoundLevelMonitor.timeFormat and the
                                // current time, under <external storage>/MaoGunGun/audio.
                                File(path, SoundLevelMonitor.timeFormat.format(Date()) + ".mp3").apply { createNewFile() }
                            } catch (ex: Exception) {
                                SpiderMan.show(ex)
                                null
                            }
                        audioFile?.let { file ->
                            if (!file.exists()) {
                                ToastUtils.showShort("创建录音文件失败，请重试")
                                // resetRecording also cancels the timer that was just started, and
                                // refreshRecordState reapplies the enabled or disabled look.
                                resetRecording()
                                refreshRecordState()
                                return@setOnTouchListener false
                            }
                            // Each level reported by the recorder is passed straight to waveView.
                            SoundLevelMonitor.startRecord(file) {
                                waveView.setDB(it)
                            }
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // event.x and event.y are relative to btnRecord; adding its left and top
                        // gives parent coordinates to compare with touchRect. For example, x 30
                        // with left 200 gives 230.
                        val x = event.x.toInt() + btnRecord.left
                        val y = event.y.toInt() + btnRecord.top
                        if (touchRect.contains(x, y)) {
                            // The visibility check makes the pressed styling and animation run
                            // once per entry into the area, not on every MOVE.
                            if (tvReleaseCancel.visibility != View.VISIBLE) {
                                cancelAnimator.start()
                                tvReleaseCancel.visible()
                                tvReleaseSend.invisible()
                                ivCancel.setBackgroundResource(R.drawable.corner10_38acac)
                                ivCancel.setImageResource(R.drawable.cancel_pressed)
                            }
                        } else {
                            resetCancelButton()
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // After onFinish has already sent the clip, resetRecording has cleared
                        // isRecording, so a later UP does nothing.
                        if (isRecording) {
                            // The recorder is stopped before the UI is reset. The drop position is
                            // taken from this final event, not from the last MOVE.
                            stopRecorder()
                            resetRecording()
                            val x = event.x.toInt() + btnRecord.left
                            val y = event.y.toInt() + btnRecord.top
                            // Released over the cancel button: discard the recording
                            if (touchRect.contains(x, y)) {
                                audioFile?.delete()
                            } else {
                                sendRecording()
                            }
                        }
                    }
                }
                // Consuming every event while enabled is what makes the later MOVE and UP of the
                // gesture reach this listener.
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    override fun initData() {

    }

    override fun initListener() {
        // Registration is needed for onDelVoiceItem to receive delete events.
        EventBus.getDefault().registerOnCreate(this)
        // Sets the initial enabled or disabled look from the activity's flag.
        refreshRecordState()
    }

    private fun refreshRecordState() {
        // This assumes the host is AddOrUpdateDiaryActivity, or the cast throws. When
        // voiceRecorded is set, recording is disabled because a diary holds only one voice item.
        if ((requireActivity() as AddOrUpdateDiaryActivity).voiceRecorded) {
            tvRecordTime.setTextColor(Color.parseColor("#DED6CB"))
            tvReleaseSend.visible()
            tvReleaseSend.text = "每篇日记只能发一条"
            tvReleaseSend.setTextColor(Color.parseColor("#DED6CB"))
            btnRecord.setImageResource(R.drawable.disable_record)
            btnRecord.isEnabled = false
            waveView.setLineColor(Color.parseColor("#DED6CB"))
            waveView.startAnim()
            waveView.invalidate()
        } else {
            tvRecordTime.setTextColor(Color.parseColor("#A68665"))
            tvReleaseSend.invisible()
            tvReleaseSend.text = "松开发送"
            tvReleaseSend.setTextColor(Color.parseColor("#A68665"))
            btnRecord.setImageResource(R.drawable.record_r)
            btnRecord.isEnabled = true
            waveView.setLineColor(Color.parseColor("#FEBF70"))
            waveView.startAnim()
            waveView.invalidate()
        }
    }

    /**
     * Clears UI and timer state but leaves audioFile and recordedMillis, so sendRecording can
     * still read them afterwards.
     */
    private fun resetRecording() {
        isRecording = false
        btnRecord.setImageResource(R.drawable.record_r)
        ivCancel.invisible()
        tvRecordTime.text = "0:00:00"
        resetCancelButton()
        waveView.startAnim()
        waveView.invalidate()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Returns the cancel button to its idle style and swaps the hint back from "release to cancel"
     * to "release to send".
     */
    private fun resetCancelButton() {
        cancelAnimator.cancel()
        ivCancel.scaleX = 1f
        ivCancel.scaleY = 1f
        tvReleaseCancel.invisible()
        tvReleaseSend.visible()
        ivCancel.setBackgroundResource(R.drawable.corner10_cccccc)
        ivCancel.setImageResource(R.drawable.cancel_default)
    }

    private fun sendRecording() {
        // Clips under one second are deleted. For example, a release at recordedMillis 0, before
        // the first full tick, is rejected here.
        if (recordedMillis < 1000) {
            ToastUtils.showShort("录音时长不能小于1秒")
            audioFile?.delete()
            return
        }
        // Covers a null file from a failed creation, or a file removed since.
        if (audioFile == null || !audioFile!!.exists()) {
            ToastUtils.showShort("录音文件不存在")
            return
        }
        // One analytics event name is sent to the log, TCAgent, MobclickAgent and Timber.
        logD("Diary.voice.C", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Diary.voice.C")
        MobclickAgent.onEvent(App.instance!!, "Diary.voice.C")
        Timber.d("Diary.voice.C")
        // Whole seconds plus one. For example, 15000 ms gives "16" and a clip ending at the limit,
        // 60000 ms, gives "61".
        val duration = (recordedMillis / 1000 + 1)
        // The event carries the file and the duration as a string.
        RecordVoiceEvent(audioFile!!, duration.toString()).postEvent()
        // Re-applies the enabled or disabled state from the activity's voiceRecorded flag.
        refreshRecordState()
    }

    /**
     * Only stops when the file exists; a failure in SoundLevelMonitor.stopRecord is reported to
     * the user as a toast.
     */
    internal fun stopRecorder() {
        audioFile?.let {
            if (it.exists()) {
                SoundLevelMonitor.stopRecord(it, onError = {
                    ToastUtils.showShort("录音失败，请重试")
                })
            }
        }
    }

    /**
     * After a voice item is deleted, the record button's state is re-evaluated from
     * voiceRecorded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelVoiceItem(event: DelVoiceItemEvent) {
        refreshRecordState()
    }
}

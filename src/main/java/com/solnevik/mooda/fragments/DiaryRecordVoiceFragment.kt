/*
 * Records a diary voice note while the record button is held down, and lets the user cancel by
 * dragging onto a cancel icon. A touch listener drives the flow. ACTION_DOWN checks permissions,
 * creates a timestamped file and starts a MediaRecorder whose handle and amplitude plumbing live
 * in SoundLevelMonitor. ACTION_MOVE toggles the cancel hint, and ACTION_UP or CANCEL stops
 * recording, resets the UI, then deletes or sends the file. Sending posts a RecordVoiceEvent. The
 * button is enabled or disabled from the host activity's voiceRecorded flag, which is re-read
 * after sending and on each DelVoiceItemEvent.
 */
package com.solnevik.mooda.fragments

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import app.ads.SoundLevelMonitor
import app.fragment.BaseFragment
import app.daily.RecordCountDownTimer
import app.daily.RecordPermissionCallback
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
import me.simple.ktx.invisible
import me.simple.ktx.visible
import me.simple.ktx.registerOnCreate
import me.simple.ktx.logDebug
import timber.log.Timber
import kotlinx.android.synthetic.main.fragment_diary_record_voice.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Date

class DiaryRecordVoiceFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_diary_record_voice

    /**
     * Target file of the current or last gesture. stopRecorder and finishRecording act on it only
     * while it exists on disk.
     */
    var audioFile: File? = null

    /**
     * Set on ACTION_DOWN and cleared by resetRecordState. UP/CANCEL and onDestroy stop the
     * recorder only while it is true.
     */
    var isRecording = false

    var countDownTimer: CountDownTimer? = null

    /**
     * Read by finishRecording in milliseconds: under 1000 rejects the clip, otherwise it sets the
     * reported seconds.
     */
    var elapsedTime = 0L

    /**
     * Bounds of ivCancel in its parent's coordinates, refreshed on every touch event so a moved or
     * resized icon is still hit-tested correctly.
     */
    val touchRect = Rect()

    // 最长录音时长（秒）
    val maxDuration = 60L

    /**
     * Stops an active recorder and cancels the timer so neither keeps running after the fragment
     * is gone.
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
    override fun initListener() {
        // The listener returns true at the end so the gesture is consumed and MOVE/UP events keep
        // arriving. Returning false on DOWN drops the rest of that gesture.
        this.btnRecord.setOnTouchListener { v, event ->
            //获取取消按钮区域
            // TODO 空指针"ivCancel"
            ivCancel ?: return@setOnTouchListener false
            touchRect.set(ivCancel.left, ivCancel.top, ivCancel.right, ivCancel.bottom)
            if (!v.isEnabled) {
                return@setOnTouchListener false
            }
            when (event.actionMasked) {
                // 按下
                MotionEvent.ACTION_DOWN -> {
                    //判断权限
                    if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionUtils.permission(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                            .callback(RecordPermissionCallback())
                            .request()
                        return@setOnTouchListener false
                    }

                    isRecording = true

                    // Runs for maxDuration seconds, i.e. 60 × 1000 = 60000 ms, with this fragment
                    // passed in.
                    countDownTimer = RecordCountDownTimer(this, maxDuration * 1000).start()

                    btnRecord.setImageResource(R.drawable.icon_record_recording)

                    // 取消发送按钮
                    ivCancel.visible()
                    tvReleaseSend.visible()

                    requireContext()
                    // Builds a file named by SoundLevelMonitor.timeFormat in a fixed folder under
                    // external storage. mkdirs is harmless if the folder exists, and any exception
                    // yields null.
                    audioFile = try {
                        val path =
                            Environment.getExternalStorageDirectory().absolutePath + File.separator + "MaoGunGun" + File.separator + "audio"
                        File(path).mkdirs()
                        val fileName =
                            SoundLevelMonitor.timeFormat.format(Date()) +
                                    ".mp3"
                        File(path, fileName).apply { this.createNewFile() }
                    } catch (e: Exception) {
                        SpiderMan.show(e)
                        null
                    }

                    // Covers both a null file and a failed creation. resetRecordState undoes the
                    // isRecording flag and timer already set above.
                    if (audioFile?.exists() != true) {
                        ToastUtils.showShort("创建录音文件失败，请重试")
                        resetRecordState()
                        return@setOnTouchListener false
                    }

                    if (audioFile?.exists() == true) {
                        SoundLevelMonitor.run {
                            val file = audioFile
                            if (file != null && file.exists()) {
                                try {
                                    // MediaRecorder requires this order: source, format, encoder,
                                    // output file, prepare, start. The instance is kept in
                                    // SoundLevelMonitor so stopRecorder can reach it.
                                    val mediaRecorder = MediaRecorder()
                                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                                    recorder = mediaRecorder
                                    mediaRecorder.setOutputFile(file.absolutePath)
                                    mediaRecorder.prepare()
                                    mediaRecorder.start()
                                    amplitudeCallback = { aValue ->
                                        waveView.setDB(aValue)
                                    }
                                    val handler = SoundLevelMonitor.AmplitudeHandler()
                                    amplitudeHandler = handler
                                    // Schedules the first amplitude poll 30 ms later. stopRecorder
                                    // removes the same message code.
                                    handler.sendEmptyMessageDelayed(1222, 30L)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    ToastUtils.showShort("录音失败，请重试")
                                }
                            } else {
                                ToastUtils.showShort("录音文件不存在，请重试")
                            }
                        }
                    }
                }
                // 松开
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isRecording) {
                        // The recorder is stopped before the UI reset so the file is complete
                        // before it is deleted or sent.
                        stopRecorder()
                        resetRecordState()
                        // event.x/y are relative to btnRecord, so adding its left/top moves them
                        // into the parent space of touchRect. For example, x=10 with left=200
                        // tests point 210.
                        if (touchRect.contains(
                                event.x.toInt() + btnRecord.left,
                                event.y.toInt() + btnRecord.top
                            )
                        ) {
                            // 取消发送
                            audioFile?.delete()
                        } else {
                            // 发送
                            finishRecording()
                        }
                    }
                }
                // 拖动
                MotionEvent.ACTION_MOVE -> {
                    if (touchRect.contains(
                            event.x.toInt() + btnRecord.left,
                            event.y.toInt() + btnRecord.top
                        )
                    ) {
                        // 取消或继续发送
                        // TODO  空指针"ivCancel"
                        if (tvReleaseCancel.visibility != View.VISIBLE) {
                            animator.start()
                            tvReleaseCancel.visible()
                            tvReleaseSend.invisible()
                            ivCancel.setBackgroundResource(R.drawable.icon_realease_cancel_circle_bg)
                            ivCancel.setImageResource(R.drawable.icon_add_diary_press_cancel)
                        }
                    } else {
                        resetCancelHint()
                    }
                }
            }
            true
        }
    }

    override fun initData() {
    }

    override fun initView() {
        EventBus.getDefault().registerOnCreate(this)
        updateRecordUi()
    }

    fun updateRecordUi() {
        // The cast fails unless the host is AddOrUpdateDiaryActivity. A true flag greys out the
        // button and disables it, allowing one voice note per diary.
        if ((requireActivity() as AddOrUpdateDiaryActivity).voiceRecorded) {
            tvRecordTime.setTextColor(Color.parseColor("#DED6CB"))
            tvReleaseSend.visible()
            tvReleaseSend.text = "每篇日记只能发一条"
            tvReleaseSend.setTextColor(Color.parseColor("#DED6CB"))
            btnRecord.setImageResource(R.drawable.icon_record_audio_unable)
            btnRecord.isEnabled = false
            waveView.setLineColor(Color.parseColor("#DED6CB"))
            waveView.apply {
                clearVoiceData()
                invalidate()
            }
        } else {
            tvRecordTime.setTextColor(Color.parseColor("#A68665"))
            tvReleaseSend.invisible()
            tvReleaseSend.text = "松开发送"
            tvReleaseSend.setTextColor(Color.parseColor("#A68665"))
            btnRecord.setImageResource(R.drawable.icon_record_audio_enable)
            btnRecord.isEnabled = true
            waveView.setLineColor(Color.parseColor("#FEBF70"))
            waveView.apply {
                clearVoiceData()
                invalidate()
            }
        }
    }

    /**
     * Lazy, so it binds to ivCancel on first use, after the view exists. Both axes scale from 1 to
     * 1.2 together over 200 ms.
     */
    val animator by lazy {
        val animatorX: ObjectAnimator = ObjectAnimator.ofFloat(ivCancel, View.SCALE_X, 1F, 1.2F)
        val animatorY: ObjectAnimator = ObjectAnimator.ofFloat(ivCancel, View.SCALE_Y, 1F, 1.2F)
        AnimatorSet().apply {
            duration = 200L
            play(animatorX).with(animatorY)
        }
    }


    /**
     * 重置录音状态
     */
    fun resetRecordState() {
        isRecording = false
        btnRecord.setImageResource(R.drawable.icon_record_audio_enable)
        ivCancel.invisible()

        // Resets the displayed time and clears the waveform so the next press starts from zero.
        tvRecordTime.text = "0:00:00"
        resetCancelHint()
        waveView.apply {
            clearVoiceData()
            invalidate()
        }

        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun resetCancelHint() {
        // Cancelling can leave the icon mid-scale or at 1.2, so the scale is forced back to 1.
        animator.cancel()
        ivCancel.scaleX = 1f
        ivCancel.scaleY = 1f
        tvReleaseCancel.invisible()
        tvReleaseSend.visible()
        ivCancel.setBackgroundResource(R.drawable.icon_record_cancel_circle_bg)
        ivCancel.setImageResource(R.drawable.icon_add_diary_cancel)
    }

    /**
     * 发送录音文件
     */
    fun finishRecording() {

        // Clips under one second are deleted rather than sent.
        if (elapsedTime < 1000) {
            ToastUtils.showShort("录音时长不能小于1秒")
            audioFile?.delete()
            return
        }

        audioFile?.let {
            if (it.exists()) {
                logDebug("Diary.voice.C", "MaiDian")
                TCAgent.onEvent(App.instance!!, "Diary.voice.C")
                MobclickAgent.onEvent(App.instance!!, "Diary.voice.C")
                Timber.d("Diary.voice.C")
                // Integer division plus one rounds up to whole seconds, e.g. 2500 ms gives 2 + 1 =
                // 3.
                val duration = elapsedTime / 1000 + 1
                RecordVoiceEvent(it, duration.toString()).postEvent()
                // Re-reads the host activity's flag so the button reflects whether a voice note is
                // now attached.
                updateRecordUi()
                return
            }
        }
        ToastUtils.showShort("录音文件不存在")
    }

    /**
     * 停止录音
     */
    fun stopRecorder() {

        // Without an existing file the recorder is left untouched.
        val file = audioFile ?: return
        if (!file.exists()) {
            return
        }

        SoundLevelMonitor.run {
            try {
                recorder?.apply {
                    stop()
                    release()
                }
                recorder = null
            } catch (t: Exception) {
                // If stop fails, the recorder is reset and released and the partial file is
                // removed.
                StopRecorderErrorHandler(t)
                recorder?.apply {
                    reset()
                    release()
                }
                if (file.exists()) {
                    file.delete()
                }
            } finally {
                // Runs whatever the outcome, so amplitude polling and waveform updates end with
                // the recording.
                amplitudeCallback = null
                amplitudeHandler?.removeMessages(1222)
                amplitudeHandler = null
            }
        }
    }

    /// event
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelVoiceItem(event: DelVoiceItemEvent) {
        // Re-reads the flag so deleting the attached voice note can re-enable recording. Needs the
        // EventBus registration made in initView.
        updateRecordUi()
    }
}

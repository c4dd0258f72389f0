package app.ads

import android.media.MediaRecorder
import android.os.Handler
import android.os.Message
import com.blankj.utilcode.util.ToastUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

object SoundLevelMonitor {

    val timeFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA)

    var recorder: MediaRecorder? = null

    /** 获取声音大小 */
    var amplitudeCallback: ((Int) -> Unit)? = null

    /** 声音监测Handler */
    var amplitudeHandler: AmplitudeHandler? = null


    /**
     * Records the microphone into [file] (AAC in MPEG-4) and hands the sound level to [onLevel]
     * every 30 ms until [stopRecord]. A recorder that fails to start is released at once and the
     * failure is shown as a toast.
     */
    fun startRecord(file: File, onLevel: (Int) -> Unit) {
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            e.printStackTrace()
            mediaRecorder.release()
            ToastUtils.showShort("录音失败，请重试")
            return
        }
        recorder = mediaRecorder
        amplitudeCallback = onLevel
        val handler = AmplitudeHandler()
        amplitudeHandler = handler
        handler.sendEmptyMessageDelayed(1222, 30L)
    }

    /**
     * Stops the recording into [file] and the level polling. A stop that fails (no valid audio was
     * captured yet) leaves an unusable file, which is deleted before [onError] is called.
     */
    fun stopRecord(file: File, onError: (Exception) -> Unit) {
        val mediaRecorder = recorder
        recorder = null
        amplitudeCallback = null
        amplitudeHandler?.removeMessages(1222)
        amplitudeHandler = null
        if (mediaRecorder == null) return
        try {
            mediaRecorder.stop()
            mediaRecorder.release()
        } catch (e: Exception) {
            mediaRecorder.reset()
            mediaRecorder.release()
            if (file.exists()) {
                file.delete()
            }
            onError(e)
        }
    }

    class AmplitudeHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1222) {
                recorder?.let {
                    // For example, maxAmplitude 16384 gives 2000 × 16384 / 32768 = 1000, while
                    // zero or below gives 0.
                    val maxAmplitude = it.maxAmplitude
                    // 将最大振幅按比例换算为声音大小
                    val db = if (maxAmplitude <= 0) 0 else (2000f * maxAmplitude / 32768).toInt()
                    amplitudeCallback?.invoke(db)
                    // It reposts message 1222 every 30 ms and stops once recorder is null, because
                    // the let block is skipped.
                    amplitudeHandler?.sendEmptyMessageDelayed(1222, 30)
                }
            }
        }
    }

}

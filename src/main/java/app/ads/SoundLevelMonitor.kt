package app.ads

import android.media.MediaRecorder
import android.os.Handler
import android.os.Message
import java.text.SimpleDateFormat
import java.util.Locale

object SoundLevelMonitor {

    val timeFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA)

    var recorder: MediaRecorder? = null

    /** 获取声音大小 */
    var amplitudeCallback: ((Int) -> Unit)? = null

    /** 声音监测Handler */
    var amplitudeHandler: AmplitudeHandler? = null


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

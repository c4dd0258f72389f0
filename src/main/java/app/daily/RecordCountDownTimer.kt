/*
 * Drives a voice recording's countdown in one-second ticks; on expiry it stops the recorder,
 * resets and finishes the recording, then clears the fragment's timer.
 */
package app.daily

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.solnevik.mooda.R
import com.solnevik.mooda.fragments.DiaryRecordVoiceFragment

class RecordCountDownTimer(
    private val fragment: DiaryRecordVoiceFragment,
    millisInFuture: Long
) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        fragment.stopRecorder()
        fragment.resetRecordState()
        fragment.finishRecording()
        fragment.countDownTimer = null
    }

    override fun onTick(millisUntilFinished: Long) {
        // With maxDuration 60 and 45000 ms left, elapsed is 15000 ms, which shows as 0:00:15.
        fragment.elapsedTime = fragment.maxDuration * 1000 - millisUntilFinished
        val second = fragment.elapsedTime / 1000
        val timeStr = String.format("0:00:%02d", second)
        (fragment.view?.findViewById<View>(R.id.tvRecordTime) as TextView).text = timeStr
    }
}

/*
 * Receives the uCrop outcome for CropActivity. Both paths hide the loading view first; success
 * returns the cropped file path as result_path with RESULT_OK and closes the screen, failure shows
 * a toast and keeps it open.
 */
package app.handler

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.solnevik.mooda.activities.CropActivity
import me.simple.ktx.toast
import com.yalantis.ucrop.callback.BitmapCropCallback

class CropResultListener(val activity:CropActivity):BitmapCropCallback{
    override fun onBitmapCropped(resultUri: Uri, left: Int, top: Int) {
        activity.hideLoading()
        val intent = Intent()
        intent.putExtra("result_path", resultUri.path)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    override fun onCropFailure(throwable: Throwable) {
        activity.hideLoading()
        activity.toast(2131755193)
    }
}

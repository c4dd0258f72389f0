package activity.result.listener

import android.content.Intent

/**
 * Receives the result of an activity started through XActivityResult.
 */
fun interface OnResultCallback {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

package activity.result

import android.content.Context
import android.content.Intent
import activity.result.listener.OnResultCallback
import androidx.fragment.app.FragmentActivity
import com.simple.proxy.ARProxy

/**
 * Starts an activity for a result from any screen and hands the result to a callback instead of
 * onActivityResult. Fill `intent` with extras, then call startForResult. The context must be a
 * FragmentActivity; otherwise getInstance throws.
 */
class XActivityResult private constructor(private val activity: FragmentActivity, target: Class<*>) {

    val intent: Intent = Intent(activity, target)

    fun startForResult(requestCode: Int, callback: OnResultCallback) {
        ARProxy.with(activity).putExtras(intent).getResult(requestCode) { code, resultCode, data ->
            callback.onActivityResult(code, resultCode, data)
        }
    }

    companion object {
        fun getInstance(context: Context, target: Class<*>): XActivityResult {
            val activity = context as? FragmentActivity
                ?: throw IllegalArgumentException("XActivityResult needs a FragmentActivity, got $context")
            return XActivityResult(activity, target)
        }
    }
}

/*
 * Full-screen dialog that fetches one system message by id and shows its title, description and
 * HTML body. load starts a coroutine in the host activity's lifecycle scope, which moves a state
 * view over the web container from loading to either empty or content. The job is kept so that
 * detaching the dialog cancels it. Tapping the close icon or the root layout dismisses the dialog.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.MoodaLoadingView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.simple.ktx.singleClick
import me.simple.nicedialog.NiceFullScreenDialog
import me.simple.nsv.NiceStateView
import me.simple.nsv.sample.NiceSampleEmptyView
import me.simple.webview.NiceWebView

class SystemMsgDetailDialog(context: Context) : NiceFullScreenDialog(context) {

    /**
     * The constructor context must be an AppCompatActivity or this cast throws; its lifecycleScope
     * can outlive the dialog, which is why the job is cancelled on detach.
     */
    private val act = context as AppCompatActivity
    private var job: Job? = null

    private val webView by lazy {
        NiceWebView(context).apply {
            setBackgroundResource(R.drawable.sp_web_bg)
        }
    }

    /**
     * Built on first use around the webContainer from the inflated layout, so it can only be
     * touched once the layout has been set.
     */
    private val mStateView by lazy {
        NiceStateView.builder().apply {
            registerEmpty(NiceSampleEmptyView())
            registerLoading(MoodaLoadingView())
        }.wrapContent(findViewById(R.id.webContainer))
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivDetailClose).singleClick {
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.dialogView).singleClick {
            dismiss()
        }
        // The web view fills the same container that mStateView wraps, so showContent is what
        // makes it visible.
        findViewById<FrameLayout>(R.id.webContainer).addView(
            webView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    fun load(id: Long) {
        // Any exception thrown in the coroutine, such as an error from the IO call, ends up here
        // and shows the empty view instead of propagating to the activity.
        val handler = CoroutineExceptionHandler { _, _ ->
            mStateView.showEmpty()
        }
        job = act.lifecycleScope.launch(handler) {
            mStateView.showLoading()
            val bean = withContext(Dispatchers.IO) {
                App.apis.getSystemMsgDetail(id)
            }
            if (bean.isFailure()) {
                mStateView.showEmpty()
                return@launch
            }
            mStateView.showContent()
            // Reached only when isFailure is false, and assumes data is present in that case.
            val data = bean.data!!
            with(webView.settings) {
                blockNetworkImage = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
            // Wraps the server's content fragment in a minimal page whose viewport starts at scale
            // 1 and turns off user zoom.
            val html = """
                <!DOCTYPE html>
                <meta charset="UTF-8">
                <meta name="viewport" content="initial-scale=1, maximum-scale=3, minimum-scale=1, user-scalable=no">
                <html>

                <body>
                    ${data.content}
                </body>

                </html>
            """.trimIndent()
            // No base URL is passed, so the markup is loaded as inline data rather than from a
            // page location.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            findViewById<HanTextView>(R.id.tvTitle).text = data.title
            findViewById<HanTextView>(R.id.tvDesc).text = data.describe
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a request that is still in flight so it cannot update the views of a dismissed
        // dialog.
        job?.cancel()
    }

    override fun setLayoutRes() = R.layout.dialog_system_msg_detail
}

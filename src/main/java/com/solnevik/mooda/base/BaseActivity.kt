/*
 * Base screen that gives subclasses a coroutine scope tied to its lifecycle and one reusable
 * loading dialog. showLoading creates the dialog on first use and shows it again later.
 * hideLoading only hides it, so the same instance is kept. onStop dismisses a visible dialog, and
 * onDestroy dismisses it and drops the reference.
 */
package com.solnevik.mooda.base

import androidx.lifecycle.lifecycleScope
import app.dialog.BlankDialog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import me.simple.nm.NiceActivity

abstract class BaseActivity : NiceActivity(), CoroutineScope {

    /**
     * Coroutines started with launch(...) on a screen run on the main thread and are cancelled
     * with it in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    @Volatile
    private var loadingDialog: BlankDialog? = null

    @Synchronized
    fun showLoading(isCancelable: Boolean = true) {
        // Skips a closing screen and avoids showing an already visible dialog twice.
        if (isFinishing || isDestroyed || loadingDialog?.isShowing == true) {
            return
        }
        // Creates the dialog only when none exists; the null from run is discarded.
        loadingDialog ?: kotlin.run {
            loadingDialog = BlankDialog(this)
            null
        }
        loadingDialog?.apply {
            setCancelable(isCancelable)
            show()
        }
    }

    @Synchronized
    open fun hideLoading() {
        // Hiding keeps the instance, so the next showLoading reuses it.
        loadingDialog?.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onStop() {
        super.onStop()
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }
}

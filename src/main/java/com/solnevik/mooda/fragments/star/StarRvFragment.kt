/*
 * Base list fragment that sends a like for an item id and reports the outcome. postLike reads the
 * logged-in user's openId, launches a coroutine carrying PostLikeExceptionHandler, runs the
 * request on the IO dispatcher, then either shows the failure message or calls onSuccess. Loading
 * is hidden on both the normal and the exception path.
 */
package com.solnevik.mooda.fragments.star

import android.view.Gravity
import android.view.View
import app.fragment.ObjectListFragment
import app.coroutine.errors.NetErrorHandler
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.LikeBody
import me.simple.multistateview.MultiStateView
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class StarRvFragment : ObjectListFragment() {

    /**
     * The recyclerView lookup happens on first read and the result is kept, so read this only
     * after the fragment's view exists.
     */
    val stateView by lazy {
        val builder = MultiStateView.Builder()
        builder.setEmptyLayout(R.layout.module_empty)
        builder.setLoadingLayout(R.layout.layout_loading)
        builder.setErrorLayout(R.layout.question_net_error_page)
        builder.attach(view?.findViewById<View>(R.id.recyclerView))
    }

    /**
     * The lock covers only building the body and launching; the request itself runs later inside
     * the coroutine.
     */
    @Synchronized
    fun postLike(
        id: String,
        onSuccess: () -> Unit
    ) {
        // A logged-out user sends nothing, and onSuccess is not called.
        if (App.instance!!.isLoggedOut) return
        val openId = App.instance!!.user!!.openId!!
        val errorHandler = PostLikeExceptionHandler(
            this@StarRvFragment
        )
        val body = LikeBody(openId, id, 0)
        launch(errorHandler) {
            showLoading()
            val resp = withContext(Dispatchers.IO) {
                App.mainApi.createSecretLike(body)
            }
            // This runs only when the call returns; if it throws, PostLikeExceptionHandler hides
            // loading instead.
            hideLoading()
            if (resp.isFailure) {
                // failure message is shown centered on screen
                ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0).show(resp.msg)
            } else {
                onSuccess()
            }
        }
    }

    internal class PostLikeExceptionHandler(private val fragment: StarRvFragment) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {

        /**
         * Hides loading first so a thrown request does not leave the loading view up, then passes
         * the error on.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            fragment.hideLoading()
            NetErrorHandler.handleError(exception, true)
        }
    }
}

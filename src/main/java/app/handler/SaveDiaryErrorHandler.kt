/*
 * Coroutine exception handler used when saving a diary fails: it first hides the activity's
 * loading indicator, then passes the stored text items to insertTextItems.
 */
package app.handler

import com.solnevik.mooda.activities.AddOrUpdateDiaryActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class SaveDiaryErrorHandler(key: CoroutineContext.Key<*>, private val activity: AddOrUpdateDiaryActivity, private val items: List<String>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.hideLoading()
        activity.insertTextItems(items)
    }

}

/*
 * Coroutine exception handler for the mood choice screen. Instead of reporting the error, any
 * failure makes ChoiceDiaryMoodActivity call getBackupMaterial. The exception itself is dropped
 * and is not passed to NetErrorHandler.
 */
package app.handler

import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 选择心情相关Activity的 异常捕获器
 * @property activity ChoiceDiaryMoodActivity
 * @param key Key<*>
 * @param activity ChoiceDiaryMoodActivity
 */
class MoodChoiceErrorHandler(key: CoroutineContext.Key<*>, private val activity: ChoiceDiaryMoodActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.getBackupMaterial()
    }
}

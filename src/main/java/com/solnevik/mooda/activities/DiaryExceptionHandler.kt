/*
 * Coroutine exception handler that shows a short toast and opens SpiderMan's crash screen for the
 * exception.
 */
package com.solnevik.mooda.activities

import com.blankj.utilcode.util.ToastUtils
import com.simple.spiderman.SpiderMan
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The caller supplies the context key it registers under.
 */
class DiaryExceptionHandler(key:CoroutineContext.Key<*>):AbstractCoroutineContextElement(key),CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.showShort("")
        SpiderMan.show(exception)
    }

}

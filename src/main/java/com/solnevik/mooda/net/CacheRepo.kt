/*
 * Loads the star label list for a lifecycle owner and keeps a JSON copy in MMKV under "star_label"
 * as a fallback. getStarLabel calls the API on the IO dispatcher, then passes the labels to the
 * callback and stores them. When the response reports failure, the callback receives the cached
 * list instead. ErrorHandler is placed in the coroutine context so that uncaught exceptions also
 * answer the callback with the cached list.
 */
package com.solnevik.mooda.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.resp.StarLabelBean

import com.solnevik.mooda.ext.launchWithMain

import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object CacheRepo {

  private val mkv by lazy { MMKV.defaultMMKV()!! }

  private fun readCache(key: String): List<StarLabelBean> {
    val cache = mkv.decodeString(key) ?: return emptyList()
    // A missing or empty entry yields an empty list rather than a parse attempt.
    if (cache.isEmpty()) return emptyList()
    val json = Gson().fromJson<List<StarLabelBean>>(
      cache, TypeToken.getParameterized(List::class.java, StarLabelBean::class.java).type
    )
    return json
  }

  fun getStarLabel(life: LifecycleOwner, block: (List<StarLabelBean>) -> Unit) {
    life.launchWithMain(ErrorHandler(block = block, cacheKey = "star_label")) {
      val bean = withContext(Dispatchers.IO) {
        App.mainApi.getSecretLabels()
      }
      if (bean.isFailure()) {
        block.invoke(readCache("star_label"))
        return@launchWithMain
      }
      val data = bean.data!!.filterNotNull()
      // The callback runs before the write, and the stored JSON holds only the non-null labels.
      block.invoke(data)
      mkv.encode("star_label", Gson().toJson(data))
    }
  }

  //协程出错时回退到缓存数据
  class ErrorHandler(private val block: (List<StarLabelBean>) -> Unit, private val cacheKey: String):
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
      block(readCache(cacheKey))
    }

  }

}

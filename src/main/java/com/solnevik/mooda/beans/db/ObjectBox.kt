package com.solnevik.mooda.beans.db

import android.content.Context
import io.objectbox.BoxStore

object ObjectBox {
    /**
     * A Singleton reference to the object box store.
     */
    lateinit var boxStore: BoxStore
        private set

    /**
     * 初始化 ObjectBox，创建 BoxStore 对象
     */
    fun init(context: Context) {
        // Uses applicationContext so the store never holds an Activity. Reading boxStore before
        // init throws. One store per process: a second call (a new Application in the same JVM,
        // as under Robolectric) keeps the store that is open, which the repositories already hold.
        if (::boxStore.isInitialized && !boxStore.isClosed) return
        boxStore = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }
}

/*
 * Sends a new ReceiveStartUpBody to App.mainApi.receiveStartUp on the IO dispatcher, discarding
 * the returned value.
 */
package com.solnevik.mooda.utils

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.req.ReceiveStartUpBody

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun reportAppStartUp() {
    val req = ReceiveStartUpBody()
    withContext(Dispatchers.IO) {
        App.mainApi.receiveStartUp(req)
    }
}

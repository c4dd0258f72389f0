/*
 * Fetches the service list from App.apis and, on the main thread, either shows it in a dialog or
 * shows an error toast.
 */
package com.solnevik.mooda.ui

import com.solnevik.mooda.App
import com.solnevik.mooda.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.ktx.toast

suspend fun MainActivity.getServiceRequest() {
    val info = App.apis.getServices()
    withContext(Dispatchers.Main) {
        if (!info.isDefeated() && !info.dataIsNullOrEmpty()) {
            val data = info.data!!
            if (data.isEmpty()) {
                toast(R.string.str_get_services_error)
            } else {
                // Null entries are removed before the list reaches showServiceDialog.
                showServiceDialog(data.filterNotNull())
            }
        } else {
            // A failed response or one without data gets the same error toast.
            toast(R.string.str_get_services_error)
        }
    }
}

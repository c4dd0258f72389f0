/*
 * Logs a tracking event whenever a dialog using this stateless singleton listener is dismissed.
 */
package com.solnevik.mooda.ui

import android.content.DialogInterface
import com.solnevik.mooda.utils.TrackHelper

private object MainActivityShowServiceDialog1 : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        TrackHelper.onEvent("maoqiu.Customer.C[2]")
    }
}

/*
 * A callable object that records one fixed tracking event on each invocation.
 */
package com.solnevik.mooda.ui

import com.solnevik.mooda.utils.TrackHelper

object ServiceDialogEventOne:()->Unit{
    override fun invoke() {
        TrackHelper.onEvent("maoqiu.Customer.C[0]")
    }
}

/*
 * Shows the activity's loading view when an ad starts loading.
 */
package com.solnevik.mooda.activities

class AdLoadStartAction(private val activity: AddOrUpdateDiaryActivity) : () -> Unit {
    override fun invoke() {
        activity.showLoading()
    }
}

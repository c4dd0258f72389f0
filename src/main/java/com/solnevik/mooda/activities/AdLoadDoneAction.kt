/*
 * Ends an ad load by hiding the loading view and opening image selection.
 */
package com.solnevik.mooda.activities

class AdLoadDoneAction(private val activity: AddOrUpdateDiaryActivity) : () -> Unit {
    override fun invoke() {
        activity.hideLoading()
        activity.choiceImage()
    }
}

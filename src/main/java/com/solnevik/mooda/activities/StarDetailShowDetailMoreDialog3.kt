/*
 * Action that opens ReportActivity for the activity's current starId with code 1.
 */
package com.solnevik.mooda.activities

class StarDetailShowDetailMoreDialog3(
    private val activity: StarDetailActivity
) : () -> Unit {

    override fun invoke() {
        ReportActivity.start(activity, activity.starId, 1)
    }

}

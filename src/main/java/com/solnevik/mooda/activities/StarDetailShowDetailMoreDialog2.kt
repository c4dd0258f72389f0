/*
 * Action that shows a DelMyStoryDialog and deletes the star only after its sure button is clicked,
 * using the starId read when the action ran.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.dialogs.DelMyStoryDialog

class StarDetailShowDetailMoreDialog2(
    private val activity: StarDetailActivity
) : () -> Unit {

    override fun invoke() {
        val starId = activity.starId
        val delMyStoryDialog = DelMyStoryDialog(activity)
        delMyStoryDialog.show()
        delMyStoryDialog.onSureClick = {
            delMyStoryDialog.dismiss()
            activity.deleteStar(starId)
        }
    }

}

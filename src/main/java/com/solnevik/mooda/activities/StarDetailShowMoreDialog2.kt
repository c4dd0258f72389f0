/*
 * Action that asks the star detail activity to delete the given comment bean.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.beans.resp.CommentBean

class StarDetailShowMoreDialog2(
    private val activity: StarDetailActivity,
    private val item: CommentBean
) : () -> Unit {

    override fun invoke() {
        activity.deleteComment(item)
    }

}

/*
 * Action that opens ReportActivity with the given comment's id and code 2, where star reports use
 * 1.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.beans.resp.CommentBean

class StarDetailShowMoreDialog3(
    private val activity: StarDetailActivity,
    private val item: CommentBean
) : () -> Unit {

    override fun invoke() {
        ReportActivity.start(activity, item.id, 2)
    }

}

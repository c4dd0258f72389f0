/*
 * Asks the API for new activity for the given openId on the IO dispatcher, then shows or hides the
 * ivStarNewBadge view to match.
 */
package com.solnevik.mooda.activities

import android.widget.ImageView
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.MyLikeHaveNewCommentBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.loadStarHaveNew(openId: String) {
    val result = withContext(Dispatchers.IO) {
        starHaveNewResult(openId)
    }
    // A failed request leaves the badge with the visibility it already had.
    if (result.isFailure()) {
        return
    }
    val bean: MyLikeHaveNewCommentBean = result.data!!
    if (bean.haveNew()) {
        findViewById<ImageView>(R.id.ivStarNewBadge).visible()
    } else {
        findViewById<ImageView>(R.id.ivStarNewBadge).gone()
    }
}

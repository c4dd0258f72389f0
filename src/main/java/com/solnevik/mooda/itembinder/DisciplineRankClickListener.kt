/*
 * A click handler object: any click passes its bound RankData item to the holder's onItemClick.
 */
package com.solnevik.mooda.itembinder

import android.view.View
import com.solnevik.mooda.beans.resp.DisciplineRankBean

class DisciplineRankClickListener(
    private val holder: DisciplineViewHolder,
    private val item: DisciplineRankBean.RankData
): (View) -> Unit {

    override fun invoke(view: View) {
        holder.onItemClick(item)
    }

}

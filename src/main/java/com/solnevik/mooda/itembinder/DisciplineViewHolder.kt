/*
 * Binds one ranking entry to item_discipline_rank. The holder caches the five views, and each bind
 * fills the place, the avatar with its extra data, the name, the badge and the streak. It then
 * sets a listener built from this binder and the item on the whole item view, so a tap anywhere on
 * the row counts.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.DisciplineRankBean
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.rv.BadgeView

/**
 * One row of the discipline star ranking: place, avatar, name, badge and sign-in streak. A tap
 * on the row hands its item to [onItemClick].
 */
class DisciplineViewHolder(
    val onItemClick: (data: DisciplineRankBean.RankData) -> Unit
) : ItemViewBinder<DisciplineRankBean.RankData, DisciplineViewHolder.RankHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RankHolder {
        return RankHolder(inflater.inflate(R.layout.item_discipline_rank, parent, false))
    }

    override fun onBindViewHolder(holder: RankHolder, item: DisciplineRankBean.RankData) {
        // Same rule as the own-rank header: 0 means outside the ranked thousand.
        holder.tvRank.text = if (item.ranking == 0L) "1000+" else item.ranking.toString()
        // The avatar and the badge both read userExtraData, so both show the same user's extra
        // data.
        holder.avatarView.bindData(item.headImgUrl, item.userExtraData)
        holder.tvNickName.text = item.nickName
        holder.badgeView.setUser(item.userExtraData)
        // The streak count followed by 天; a continuousNum of 7 shows "7天".
        holder.tvTime.text = String.format("%s天", item.continuousNum)
        // The listener is replaced on every bind, so a recycled row never reports its previous
        // item.
        holder.itemView.setOnClickListener(DisciplineRankClickListener(this, item))
    }

    class RankHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRank: TextView = itemView.findViewById(R.id.tvRank)
        val avatarView: AvatarView = itemView.findViewById(R.id.avatarView)
        val tvNickName: HanTextView = itemView.findViewById(R.id.tvNickName)
        val badgeView: BadgeView = itemView.findViewById(R.id.badgeView)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
    }
}

/*
 * Binds one medal row in a multi-type list. It picks a row background from the row's position,
 * then fills the medal picture, the task text and a progress bar. From the medal's current level
 * it lays out up to three level slots and two buttons. Most branches turn on that level: nowLevel
 * 0 means no medal is earned yet, and a level with no next badge means the top level. Clicks leave
 * through the three constructor callbacks, each receiving the bound bean.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.gone
import me.simple.ktx.invisible
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.solnevik.mooda.ext.load
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.MedalBean
import com.solnevik.mooda.widget.layout.GrayLayout
import com.solnevik.mooda.widget.pb.ZebraProgressBar

/**
 * adornClick is fired from tvAdorn. btnStatus fires upLevelClick once the task count is met and
 * goCompleteClick otherwise.
 */
class MedalItemBinder(
    val adornClick: (bean: MedalBean) -> Unit,
    val goCompleteClick: (bean: MedalBean) -> Unit,
    val upLevelClick: (bean: MedalBean) -> Unit,
) : ItemViewBinder<MedalBean, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_medal, parent, false)
        // The holder finds its views once here, so later binds of a recycled holder reuse them.
        return MedalViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: MedalBean) {
        holder as MedalViewHolder
        val adapter = adapter
        val position = holder.adapterPosition
        // The first row always gets the top background, even in a one-item list, because the when
        // tests position 0 before the last index. Other rows alternate by parity: even positions
        // use the plain drawable and odd ones the gray drawable. Example: with 6 items, position 5
        // is last and odd, so it gets the gray bottom.
        when (position) {
            0 -> holder.viewItem.setBackgroundResource(R.drawable.medal_item_bg_top)
            adapter.itemCount - 1 -> if (holder.adapterPosition % 2 == 0) {
                holder.viewItem.setBackgroundResource(R.drawable.medal_item_bg_bottom)
            } else {
                holder.viewItem.setBackgroundResource(R.drawable.medal_item_bg_bottom_gray)
            }
            else -> if (holder.adapterPosition % 2 == 0) {
                holder.viewItem.setBackgroundResource(R.drawable.medal_item_bg_center)
            } else {
                holder.viewItem.setBackgroundResource(R.drawable.medal_item_bg_center_gray)
            }
        }

        holder.ivMedalDesc.load(item.picture)
        holder.tvContent.text = item.content
        holder.tvDesc.text = item.badgeContent
        // The bar runs from 0 to minNum and the label shows completeNum/minNum. For example, 3 of
        // 10 gives a bar at 30 percent and the text 3/10.
        holder.pbMedal.max = item.minNum.toFloat()
        holder.pbMedal.progress = item.completeNum.toFloat()
        holder.tvProgress.text = String.format("任务进度%s/%s", item.completeNum, item.minNum)
        // An unearned medal (nowLevel 0) shows the level 1 picture. getBadge returns a nullable
        // badge, so a missing level passes a null picture to load.
        var badge: MedalBean.BadgeData?
        if (item.nowLevel == 0) {
            //无奖章使用默认图片
            badge = item.getBadge(1)
            holder.ivMedal.load(badge?.picture)
        } else {
            badge = item.getBadge(item.nowLevel)
            holder.ivMedal.load(badge?.picture)
        }

        // level is the first badge shown in the slots: nowLevel, or 1 before any medal is earned.
        // The two levels after it fill the later slots. Example: nowLevel 0 looks up badges 1, 2
        // and 3, while nowLevel 4 looks up 4, 5 and 6.
        val level = if (item.nowLevel == 0) 1 else item.nowLevel
        val nowBadge = item.getBadge(level)
        val nextBadge1 = item.getBadge(level + 1)
        val nextBadge2 = item.getBadge(level + 2)
        // The branches below set visibility explicitly, because a recycled holder keeps whatever
        // state the previous row left.
        if (item.nowLevel == 0) {
            holder.ivNextMedal1.load(nowBadge?.picture)
            holder.tvNextMedal1.text = String.format("LV%s", nowBadge?.level)
            holder.ivNextMedal1.visible()
            holder.tvNextMedal1.visible()
            holder.tvCondition.text = "获得条件"
            // With no level 2 badge, slot 2 shows an unlabeled placeholder and slot 3 is hidden.
            if (nextBadge1 == null) {
                holder.ivNextMedal2.setImageResource(R.drawable.bg_medal_placeholder)
                holder.ivNextMedal2.visible()
                holder.tvNextMedal2.gone()
                holder.ivNextMedal3.gone()
                holder.tvNextMedal3.gone()
            } else {
                holder.ivNextMedal2.visible()
                holder.ivNextMedal2.load(nextBadge1?.picture)
                holder.tvNextMedal2.visible()
                holder.tvNextMedal2.text = String.format("LV%s", nextBadge1?.level)

                // A missing level 3 badge leaves slot 3 as an unlabeled placeholder.
                if (nextBadge2 == null) {
                    holder.ivNextMedal3.visible()
                    holder.ivNextMedal3.setImageResource(R.drawable.bg_medal_placeholder)
                    holder.tvNextMedal3.gone()
                } else {
                    holder.ivNextMedal3.visible()
                    holder.ivNextMedal3.load(nextBadge2?.picture)
                    holder.tvNextMedal3.visible()
                    holder.tvNextMedal3.text = String.format("LV%s", nextBadge2?.level)
                }
            }
        } else {
            // A nowLevel above 0 with no next badge is the top level. Slots 1 and 3 are hidden,
            // slot 2 shows the placeholder without a label, and the condition label switches to
            // its maxed text.
            if (nextBadge1 == null) {
                //已经到最高级
                holder.ivNextMedal1.gone()
                holder.tvNextMedal1.gone()
                holder.ivNextMedal2.setImageResource(R.drawable.bg_medal_placeholder)
                holder.tvNextMedal2.gone()
                holder.ivNextMedal3.gone()
                holder.tvNextMedal3.gone()
                holder.tvCondition.text = "已满级"
            } else {
                // The condition label names the next level; for example, nowLevel 2 gives Lv3.
                holder.tvCondition.text = String.format("获得Lv%s条件", item.nowLevel + 1)
                holder.ivNextMedal1.visible()
                holder.tvNextMedal1.visible()
                holder.tvNextMedal2.visible()
                holder.ivNextMedal3.visible()
                // With exactly one level above the current one, slot 3 shows the add drawable
                // instead of a badge. Example: nowLevel 3 with badges up to 4 shows LV3, LV4 and
                // the add image.
                if (nextBadge2 == null) {
                    holder.ivNextMedal1.load(nowBadge?.picture)
                    holder.tvNextMedal1.text = String.format("LV%s", nowBadge?.level)

                    // The null check above smart-casts nextBadge1 to non-null, so no safe call is
                    // needed here.
                    holder.ivNextMedal2.load(nextBadge1.picture)
                    holder.tvNextMedal2.text = String.format("LV%s", nextBadge1.level)

                    holder.ivNextMedal3.setImageResource(R.drawable.bg_medal_add)
                    holder.tvNextMedal3.gone()
                } else {
                    holder.ivNextMedal1.load(nowBadge?.picture)
                    holder.tvNextMedal1.text = String.format("LV%s", nowBadge?.level)

                    holder.ivNextMedal2.load(nextBadge1.picture)
                    holder.tvNextMedal2.text = String.format("LV%s", nextBadge1.level)

                    holder.ivNextMedal3.load(nextBadge2.picture)
                    holder.tvNextMedal3.text = String.format("LV%s", nextBadge2.level)
                    holder.tvNextMedal3.visible()
                }
            }
        }
        holder.tvAdorn.visible()
        // isOpen switches tvAdorn between its two labels.
        if (item.isOpen) {
            holder.tvAdorn.text = "取下来"
        } else {
            holder.tvAdorn.text = "佩戴"
        }

        // The listener is attached on every row. For nowLevel 0 the button is disabled just below,
        // and a disabled view does not deliver clicks.
        holder.tvAdorn.singleClick {
            adornClick.invoke(item)
        }
        if (item.nowLevel == 0) {
            // An unearned medal is drawn gray through grayLayout; an earned one clears the gray.
            holder.grayLayout.setGray(true)
            holder.tvAdorn.isEnabled = false
            holder.tvAdorn.isClickable = false
        } else {
            holder.grayLayout.setGray(false)
            holder.tvAdorn.isEnabled = true
            holder.tvAdorn.isClickable = true
        }
        // invisible, unlike gone, keeps the button's space in the layout at the top level.
        if (item.nowLevel != 0 && nextBadge1 == null) {
            // 已满级 隐藏按钮
            holder.btnStatus.invisible()
        } else {
            holder.btnStatus.visible()
        }

        // The button's image and action follow the task count, not the level. Once completeNum
        // reaches minNum (e.g. 10 of 10), it shows the upgrade image and calls upLevelClick;
        // otherwise it calls goCompleteClick.
        if (item.completeNum >= item.minNum) {
            holder.btnStatus.setBackgroundResource(R.drawable.ic_upgrade)
            holder.btnStatus.singleClick {
                upLevelClick.invoke(item)
            }

        } else {
            holder.btnStatus.setBackgroundResource(R.drawable.btn_go_complete)
            holder.btnStatus.singleClick {
                goCompleteClick.invoke(item)
            }
        }
    }

    /**
     * Holds the views of the item_medal layout, found once per holder.
     */
    inner class MedalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewItem: View = itemView.findViewById(R.id.viewItem)
        val ivMedal: ImageView = itemView.findViewById(R.id.ivMedal)
        val ivMedalDesc: ImageView = itemView.findViewById(R.id.ivMedalDesc)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)

        val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
        val pbMedal: ZebraProgressBar = itemView.findViewById(R.id.pbMedal)
        val tvProgress: TextView = itemView.findViewById(R.id.tvProgress)
        val ivNextMedal1: ImageView = itemView.findViewById(R.id.ivNextMedal1)
        val ivNextMedal2: ImageView = itemView.findViewById(R.id.ivNextMedal2)
        val ivNextMedal3: ImageView = itemView.findViewById(R.id.ivNextMedal3)

        val tvNextMedal1: TextView = itemView.findViewById(R.id.tvNextMedal1)
        val tvNextMedal2: TextView = itemView.findViewById(R.id.tvNextMedal2)
        val tvNextMedal3: TextView = itemView.findViewById(R.id.tvNextMedal3)
        val tvAdorn: TextView = itemView.findViewById(R.id.tvAdorn)
        val grayLayout: GrayLayout = itemView.findViewById(R.id.grayLayout)

        val btnStatus: ImageView = itemView.findViewById(R.id.btnStatus)
        val tvCondition: TextView = itemView.findViewById(R.id.tvCondition)
    }
}

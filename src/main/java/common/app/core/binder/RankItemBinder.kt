/*
 * Rows are built in code, with no layout XML. onCreateViewHolder makes a full-width horizontal
 * LinearLayout, and RankHolder fills it once with the rank, the avatar, a vertical name-and-badge
 * column and the time. onBindViewHolder only sets the content, so a recycled row reuses the same
 * child views.
 */
package common.app.core.binder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.beans.resp.SignRankBean
import com.solnevik.mooda.widget.rv.BadgeView

/**
 * One row of the sign-in ranking: rank, round avatar, nickname with badges, and the sign-in time.
 */
class RankItemBinder : ItemViewBinder<SignRankBean.RankData, RankItemBinder.RankHolder>() {

    /**
     * The child views are created once per holder, and init adds them left to right in the order
     * they appear.
     */
    class RankHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row) {
        val rankText = TextView(row.context)
        val avatar = ImageView(row.context)
        val nameText = TextView(row.context)
        val badgeView = BadgeView(row.context)
        val timeText = TextView(row.context)

        init {
            val density = row.resources.displayMetrics.density
            // The padding is 12 dp horizontally and half of that vertically. At density 3 that is
            // 36 px and 18 px.
            val pad = (12 * density).toInt()
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(pad, pad / 2, pad, pad / 2)
            rankText.gravity = Gravity.CENTER
            // The rank column has a fixed 40 dp width, so names line up across rows whether the
            // rank has one digit or three.
            row.addView(rankText, LinearLayout.LayoutParams((40 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
            val size = (40 * density).toInt()
            row.addView(avatar, LinearLayout.LayoutParams(size, size).apply { marginEnd = pad })
            val middle = LinearLayout(row.context).apply { orientation = LinearLayout.VERTICAL }
            middle.addView(nameText)
            middle.addView(badgeView)
            // A width of 0 with weight 1 gives the name column all the leftover space, which
            // pushes timeText to the right edge.
            row.addView(middle, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(timeText)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RankHolder {
        val row = LinearLayout(parent.context)
        // MATCH_PARENT width lets the weighted middle column stretch across the whole list width.
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return RankHolder(row)
    }

    override fun onBindViewHolder(holder: RankHolder, item: SignRankBean.RankData) {
        holder.rankText.text = item.ranking.toString()
        holder.nameText.text = item.nickName
        // A null time is set as empty text, so a recycled row does not keep the previous item's
        // time.
        holder.timeText.text = item.signInTime ?: ""
        holder.badgeView.setUser(item.userExtraData)
        // Loading into the view cancels any earlier Glide request on that ImageView, so a reused
        // holder does not show a late avatar from its old item. circleCropTransform makes the
        // picture round.
        Glide.with(holder.avatar).load(item.headImgUrl).apply(RequestOptions.circleCropTransform()).into(holder.avatar)
    }
}

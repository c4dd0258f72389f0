/*
 * Binds one nested reply row. The avatar, nickname and a prefixed send time are filled directly.
 * The text is built as colored spans and may start with the name of the user being replied to. A
 * tap on the row or on the more button sends the current adapter position and the item to the two
 * constructor lambdas, which are vars and may be replaced. A long press on the text copies it
 * through the companion method.
 */
package app.ui.binder

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import me.simple.ktx.singleClick
import com.solnevik.mooda.ext.load
import com.solnevik.mooda.utils.SpanBuilder
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.CommentBean
import app.ads.CHINESE_DATE_FORMAT
import app.ads.formatCalendar
import app.ads.parseWithDefaultFormats

class SubCommentItemBinder(
    var onItemClick: (position: Int, item: CommentBean) -> Unit,
    var onItemMoreClick: (position: Int, item: CommentBean) -> Unit,
) : ItemViewBinder<CommentBean, SubCommentItemBinder.SubCommentViewHolder>() {

    class SubCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar = itemView.findViewById<ImageView>(R.id.ivAvatar)
        val nicknameView = itemView.findViewById<TextView>(R.id.nicknameView)
        val timeView = itemView.findViewById<TextView>(R.id.timeView)
        val contentView = itemView.findViewById<TextView>(R.id.contentView)
        val ivMore = itemView.findViewById<ImageView>(R.id.moreButton)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SubCommentViewHolder {
        val view = inflater.inflate(R.layout.item_comment_third, parent, false)
        return SubCommentViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubCommentViewHolder, item: CommentBean) {
        //头像
        holder.ivAvatar.load(item.headimgurl)
        //昵称
        holder.nicknameView.text = item.nickName

        val time = item.createTime
        val timeDate =  parseWithDefaultFormats(time)
        holder.timeView.text = "投递于${formatCalendar(CHINESE_DATE_FORMAT, timeDate)}"

        //回复内容
        //type 3 带回复者评论
        val contentSpan = SpanBuilder()
        // Only type 3 gets a leading "回复<byNickName>：" segment in its own color ahead of the
        // content: with byNickName "A" and content "hi" the view shows "回复A：hi" in two colors,
        // while any other type shows just "hi".
        if (item.type == 3) {
            contentSpan.append("回复${item.byNickName}：", ForegroundColorSpan(Color.parseColor("#32323E")))
        }
        contentSpan.append(item.content, ForegroundColorSpan(Color.parseColor("#9798A2")))

        holder.contentView.text = contentSpan

        //评论点击
        holder.itemView.singleClick { onItemClick(getPosition(holder), item) }
        //内容长按复制
        holder.contentView.setOnLongClickListener {
            // Returning true marks the long press as handled, so no click is delivered for the
            // same press.
            copyContentOnLongClick(item, it)
            true
        }
        //更多按钮
        holder.ivMore.singleClick { onItemMoreClick(getPosition(holder), item) }
    }

    companion object {
        /** The reply's long click; also called by app.ui.binder.CommentLongClickListener. */
        @JvmStatic
        fun copyContentOnLongClick(item: CommentBean, view: View) {
            ClipboardUtils.copyText(item.content)

            ToastUtils.showShort("已复制到粘贴板")
        }
    }
}

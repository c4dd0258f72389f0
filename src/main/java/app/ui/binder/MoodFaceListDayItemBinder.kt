/*
 * Binds one day cell of a mood grid. A day without a diary shows its date. A day with a diary
 * shows the diary's face image and, in some cases, a text bubble looked up by the diary's
 * FaceCode: the user must be logged in, have bubbles turned on, and the cell's position must be
 * listed in MoodFaceItemBinder.pickedSlots. Bubble texts come from BubbleRepo.bubbleCache,
 * refilled from LocalRepo.bubbleBox when it is empty, and the bubble is placed with a
 * ConstraintSet. Taps are posted to EventBus rather than handled here.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.dp
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.solnevik.mooda.ext.loadGif
import com.solnevik.mooda.ext.loadStatic
import com.drakeet.multitype.ItemViewBinder
import com.blankj.utilcode.util.GsonUtils
import app.repo.BubbleRepo
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.FaceExtraData
import com.solnevik.mooda.beans.MoodFaceListItemBean
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.event.EditDiaryEvent
import com.solnevik.mooda.beans.event.WillAddDiaryEvent
import org.greenrobot.eventbus.EventBus

class MoodFaceListDayItemBinder : ItemViewBinder<MoodFaceListItemBean.DayItemBean, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_mood_face_list_day, parent, false)
        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: MoodFaceListItemBean.DayItemBean) {
        holder as DayViewHolder

        holder.tvDate.text = item.date
        // Both branches set the visibility of tvDate, ivDiaryImage and tvBubble, because holders
        // are recycled between empty and filled days.
        if (item.diary == null) {
            holder.tvDate.visible()
            holder.ivDiaryImage.gone()
            holder.tvBubble.gone()
        } else {
            holder.tvDate.gone()
            holder.ivDiaryImage.visible()
            //加载和渲染气泡数据
            val instance = App.instance!!
            if (!instance.isLoggedOut) {
                val user = instance.user!!
                if (!user.bubblesIsOpen()) {
                    holder.tvBubble.gone()
                } else {
                    //加载气泡数据
                    val pickedSlots = MoodFaceItemBinder.pickedSlots
                    // Bubbles appear only on cells whose adapter position is listed in the shared
                    // pickedSlots; other filled cells hide it.
                    if (pickedSlots.contains(holder.adapterPosition)) {
                        // The in-memory map is used when it has entries. Otherwise every bubble
                        // record is read from the box, and the map is cleared and refilled as
                        // FaceCode to Content, with a null Content stored as an empty string and a
                        // repeated FaceCode keeping its last record. If the box is empty, the map
                        // stays empty, so the read repeats on the next bind and the lookup below
                        // finds nothing.
                        val bubbleCache = if (BubbleRepo.bubbleCache.isNotEmpty()) {
                            BubbleRepo.bubbleCache
                        } else {
                            val datas = LocalRepo.bubbleBox.query().build().find()
                            if (datas.isNotEmpty()) {
                                BubbleRepo.bubbleCache
                                    .clear()
                                datas.forEach {
                                    BubbleRepo.bubbleCache[it.FaceCode] = it.Content ?: ""
                                }
                            }
                            BubbleRepo.bubbleCache
                        }

                        val content = bubbleCache[item.diary!!.FaceCode]
                        // A missing or empty text hides the bubble.
                        if (content.isNullOrEmpty()) {
                            holder.tvBubble.gone()
                        } else {
                            holder.tvBubble.visible()
                            // The width is the measured text plus 20dp; for example, 100px of text
                            // at density 2 gives 140px.
                            val textWidth = holder.tvBubble.paint.measureText(content) + 20f.dp
                            holder.tvBubble.layoutParams.width = textWidth.toInt()
                            holder.tvBubble.text = content
                            val constraintSet = ConstraintSet()
                            val itemView = holder.itemView as ConstraintLayout

                            constraintSet.clone(itemView)

                            // clear drops the bubble's whole entry, size included, so the width
                            // and height are set again on the set before applyTo lays the view
                            // out.
                            constraintSet.clear(holder.tvBubble.id)
                            // Positions 4, 9, 14 and so on make every fifth cell. There the bubble
                            // is pinned to the parent's end with the _left background; all other
                            // cells pin it to the start with the _right background. In both cases
                            // it sits just above the face image.
                            if ((holder.adapterPosition + 1) % 5 == 0) {
                                //最右边是第5个
                                holder.tvBubble.setBackgroundResource(R.drawable.bg_come_info_bubble_left)
                                constraintSet.connect(holder.tvBubble.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                                constraintSet.connect(holder.tvBubble.id, ConstraintSet.BOTTOM, holder.ivDiaryImage.id, ConstraintSet.TOP)

                                constraintSet.getConstraint(holder.tvBubble.id).layout.mWidth = textWidth.toInt()
                                constraintSet.getConstraint(holder.tvBubble.id).layout.mHeight = ConstraintSet.WRAP_CONTENT

                            } else {
                                holder.tvBubble.setBackgroundResource(R.drawable.bg_come_info_bubble_right)
                                constraintSet.connect(holder.tvBubble.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                constraintSet.connect(holder.tvBubble.id, ConstraintSet.BOTTOM, holder.ivDiaryImage.id, ConstraintSet.TOP)

                                constraintSet.getConstraint(holder.tvBubble.id).layout.mWidth = textWidth.toInt()
                                constraintSet.getConstraint(holder.tvBubble.id).layout.mHeight = ConstraintSet.WRAP_CONTENT
                            }
                            constraintSet.applyTo(itemView)
                        }
                    } else {
                        holder.tvBubble.gone()
                    }
                }
            } else {
                holder.tvBubble.gone()
            }

            // The diary's extra data JSON decides between an animated gif and a static image. A
            // null or empty string loads neither and clears the image.
            val jsonStr = item.diary!!.faceExtraData
            if (!jsonStr.isNullOrEmpty()) {
                val extraData = GsonUtils.fromJson(jsonStr, FaceExtraData::class.java)
                if (extraData.isGIF) {
                    holder.ivDiaryImage.loadGif(extraData.gifUrl)
                } else {
                    holder.ivDiaryImage.loadStatic(extraData.imgUrl)
                }
            } else {
                holder.ivDiaryImage.setImageDrawable(null)
            }
        }

        // Tapping the date asks to add a diary for this day; tapping the face opens its diary.
        holder.tvDate.singleClick {
            EventBus.getDefault()
                .post(WillAddDiaryEvent(item.calendar))
        }

        // diary is only read on tap. On days without a diary the image is gone, so it receives no
        // taps.
        holder.ivDiaryImage.singleClick {
            EventBus.getDefault()
                .post(EditDiaryEvent(item.diary!!.LocalId))
        }
    }

    /**
     * Holds the cell's date, face image and bubble views.
     */
    class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        val ivDiaryImage: ImageView = itemView.findViewById(R.id.ivDiaryImage)
        val tvBubble: TextView = itemView.findViewById(R.id.tvBubble)
    }
}

/*
 * Binds one diary entry to a cell of the month grid. It shows the entry's mood face GIF, plays or
 * pauses it according to the face code, and opens the mood list for that entry on tap. When the
 * main screen holds bubble texts and its bubble flag is 1, the cell also sizes a tip bubble to its
 * text. The bubble is shown only at positions listed in tipsIndexList. It is anchored above the
 * face, at the parent's end for the last column and at its start for the others.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.ui.MainActivity
import com.solnevik.mooda.ui.MoodListActivity
import com.solnevik.mooda.utils.FaceUtils
import com.solnevik.mooda.widget.MoodFaceView
import me.simple.ktx.dp
import me.simple.ktx.gone
import me.simple.ktx.logDebug
import me.simple.ktx.setOnDebounceClickListener
import me.simple.ktx.visible
import me.simple.nm.ItemViewHolder

/**
 * Adapter positions that get a visible bubble. The list is read on every bind, so replacing it
 * changes only binds that happen later.
 */
class MainDiaryFaceItemBinder(
    var tipsIndexList: List<Int>

) : ItemViewBinder<DiaryEntity, ItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(
            (inflater.inflate(
                R.layout.item_main_diary_face,
                parent, false
            ) as ViewGroup).apply {
                // Lets child views such as the tip bubble draw past the cell's edges instead of
                // being clipped.
                clipChildren = false
            }
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: DiaryEntity) {

        holder.itemView.findViewById<MoodFaceView>(R.id.iv_diaryFace)
            .setGifResource(FaceUtils.getGifRes(item.FaceCode))

        if (FaceUtils.isDynamic(item.FaceCode)) {
            holder.itemView.findViewById<MoodFaceView>(R.id.iv_diaryFace).play()
        } else {
            holder.itemView.findViewById<MoodFaceView>(R.id.iv_diaryFace).pause()
        }

        // All bubble handling runs only when the shared map has entries and the flag equals 1.
        // Otherwise the bubble view keeps whatever visibility the layout or an earlier bind gave
        // it.
        if (MainActivity.bubblesMap.isNotEmpty() && MainActivity.isBubbles == 1) {
            logDebug("tipsIndexList == $tipsIndexList")
            // The !! throws if the map has no entry for this face code, so every face code shown
            // needs a tip text.
            val tips = MainActivity.bubblesMap[item.FaceCode]!!
            // The width is the text's measured pixel width plus 20dp of padding. For example, 100
            // px of text at density 2 gives 100 + 40 = 140 px.
            val width = (holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).paint.measureText(tips) + 20f.dp).toInt()
            holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).layoutParams.width = width
            // Assigning the same params back makes the view request a new layout so the changed
            // width takes effect.
            holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).layoutParams =
                holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).layoutParams
            holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).text = tips
            // The bubble is hidden first, so it ends up visible only at the positions checked
            // below.
            holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).gone()
            // adapterPosition is -1 when the holder has no position. That value is never in the
            // list, so the bubble stays hidden.
            val position = holder.adapterPosition
            if (tipsIndexList.contains(position)) {
                holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).visible()
                // 获取 ConstraintLayout 的 ConstraintSet
                val constraintLayout = holder.itemView as ConstraintLayout
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                constraintSet.clear(holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).id) // 清除现有约束

                // (position + 1) % 5 == 0 selects the last cell of each five-column row, for
                // example positions 4, 9 and 14. There the bubble is pinned to the parent's end so
                // it extends leftward. Every other cell pins it to the start.
                if ((position + 1) % 5 == 0) {
                    constraintSet.connect(
                        holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).id,
                        ConstraintSet.END,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.END
                    )
                    constraintSet.connect(
                        holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).id,
                        ConstraintSet.BOTTOM,
                        holder.itemView.findViewById<FrameLayout>(R.id.view_face).id,
                        ConstraintSet.TOP
                    )

                    // clear() removed the earlier width and height too, so both are set again
                    // here: the measured width and wrap-content height.
                    constraintSet.constrainWidth(holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).id, width)
                    constraintSet.constrainHeight(
                        holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).id,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                } else {
                    constraintSet.connect(
                        holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).id,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START
                    )
                    constraintSet.connect(
                        holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).id,
                        ConstraintSet.BOTTOM,
                        holder.itemView.findViewById<FrameLayout>(R.id.view_face).id,
                        ConstraintSet.TOP
                    )

                    constraintSet.constrainWidth(holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).id, width)
                    constraintSet.constrainHeight(
                        holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).id,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                }


                // Writes the cloned constraints, including the bubble's new ones, back onto this
                // cell's layout.
                constraintSet.applyTo(constraintLayout)


            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_bubbleTips).gone()
            }

        }

        // Passes the entry id as a string to open the mood list for that entry.
        holder.itemView.setOnDebounceClickListener {
            MoodListActivity.start(holder.itemView.context, item.id.toString())
        }
    }

}

/*
 * Binds AvatarBean rows of a multitype list into item_avatar views, showing images, text, task
 * progress and one action button. The button's background and click action, and whether the name
 * and avatar layouts are grayed, are chosen from isOpen and isReceive. Clicks leave the binder
 * only through the two callbacks passed in.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.singleClick
import com.solnevik.mooda.ext.load
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.AvatarBean
import com.solnevik.mooda.widget.layout.GrayLayout
import com.solnevik.mooda.widget.pb.ZebraProgressBar

class AvatarItemBinder(
        private val doTask: (AvatarBean) -> Unit,
        private val wearClick: (AvatarBean) -> Unit
) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_avatar, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // The holder cast holds because onCreateViewHolder always builds a VH; the item is typed
        // Any, so this binder must only be registered for AvatarBean items or the cast throws.
        with(holder as VH) {
            item as AvatarBean

            ivName.load(item.picture)
            ivAvatar.load(item.nowHeadPhotoFramePicture)
            tvContent.text = item.content
            tvDesc.text = item.headPhotoFrameContent

            // With completeNum 3 and minNum 5 the label ends in 3/5, and the bar is filled 3 of a
            // maximum of 5.
            tvProgress.text = String.format("任务进度%s/%s", item.completeNum, item.minNum)
            pbMedal.max = item.minNum.toFloat()
            pbMedal.progress = item.completeNum.toFloat()

            // isOpen is checked first, so an item that is both open and received gets the wear
            // background. Both of these states call wearClick; an unearned item calls doTask.
            if (item.isOpen) {
                btnStatus.setBackgroundResource(R.drawable.bg_wear)
                btnStatus.singleClick { wearClick(item) }
                grayNameLayout.setGray(false)
                grayAvatarLayout.setGray(false)
            } else if (item.isReceive) {
                btnStatus.setBackgroundResource(R.drawable.bg_event_job)
                btnStatus.singleClick { wearClick(item) }
                grayNameLayout.setGray(false)
                grayAvatarLayout.setGray(false)
            } else {
                btnStatus.setBackgroundResource(R.drawable.bg_nav_selected)
                btnStatus.singleClick { doTask(item) }
                // Items that are neither open nor received have their name and avatar grayed out.
                grayNameLayout.setGray(true)
                grayAvatarLayout.setGray(true)

            }
        }
    }


    /**
     * Each view is looked up once per holder, on its first use during binding, then reused.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val ivName by lazy { itemView.findViewById<ImageView>(R.id.iv_name) }
        internal val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.iv_avatar) }
        internal val tvContent by lazy { itemView.findViewById<TextView>(R.id.tv_content) }
        internal val pbMedal by lazy { itemView.findViewById<ZebraProgressBar>(R.id.pb_medal) }
        internal val tvProgress by lazy { itemView.findViewById<TextView>(R.id.tv_progress) }
        internal val tvDesc by lazy { itemView.findViewById<TextView>(R.id.tv_desc) }
        val btnStatus by lazy { itemView.findViewById<View>(R.id.btn_status) }
        val grayNameLayout by lazy { itemView.findViewById<GrayLayout>(R.id.gray_name_layout) }
        val grayAvatarLayout by lazy { itemView.findViewById<GrayLayout>(R.id.gray_avatar_layout) }
    }

}

/*
 * Binds downloadable font rows in the diary editor. Each row shows the font's cover, is marked as
 * chosen through ivFont's selected state, and shows the download icon only when the font's file
 * name is absent from CacheHelper's list of cached font files. A tap posts a FontItemClickEvent
 * with the item and the row's DiaryFontViewHolder through EventBus, unless that holder's status is
 * 1. The VH methods reset, downloading and downloadComplete move the icons and the type field
 * between the not-downloaded, downloading and downloaded states.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binder.DiaryFontItemBinder.DiaryFontViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.event.FontItemClickEvent
import com.solnevik.mooda.ext.load
import com.solnevik.mooda.utils.CacheHelper
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import org.greenrobot.eventbus.EventBus

class DiaryFontItemBinder : ItemViewBinder<MaterialBean.MaterialData, DiaryFontItemBinder.VH>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val view = inflater.inflate(R.layout.item_diary_font, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, item: MaterialBean.MaterialData) {
        holder.bind(item)
        holder.itemView.singleClick {
            //正在下载就不让点
            if (holder.fontHolder.status == 1)
                return@singleClick
            EventBus.getDefault().post(FontItemClickEvent(item, holder.fontHolder))
        }
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivFont: ImageView = itemView.findViewById(R.id.ivFont)
        val ivDownload: ImageView = itemView.findViewById(R.id.ivDownload)
        val ivDownloading: ImageView = itemView.findViewById(R.id.ivDownloading)
        private val ivVip: ImageView = itemView.findViewById(R.id.ivVip)
        // The row's one holder of the type that the event carries (item_diary_font has the views of
        // both binders): the receiver's download marks its status, which the tap above reads.
        val fontHolder = DiaryFontViewHolder(itemView)

        //当前类型:1:正在下载   2：下载完成   0：没下载
        var type = TYPE_NORMAL

        companion object {
            const val TYPE_NORMAL = 0x0000
            const val TYPE_DOWNLOADING = 0x0001
            const val TYPE_DOWNLOAD_COMPLETE = 0x0002
        }

        fun bind(item: MaterialBean.MaterialData) {
            ivFont.load(item.coverPicture)
            val name = CacheHelper.getFileName(item.fileUrl)
            // When the cached-name list is null or empty, neither branch runs, so the download
            // icon keeps whatever visibility the layout or the row's last state gave it.
            // Otherwise, a name found in the list hides the icon and any other name shows it.
            if (CacheHelper.getFontFileNames()?.isNotEmpty() == true) {
                if (CacheHelper.getFontFileNames()!!.contains(name)) {
                    ivDownload.gone()
                } else {
                    ivDownload.visible()
                }
            }
            // Both branches set ivFont's selected flag, so a recycled row drops the highlight left
            // from its previous item.
            if (item.isSelected)
                selected()
            else
                unSelected()
        }

        //初始化未下载状态
        fun reset() {
            type = TYPE_NORMAL
            ivDownload.visible()
            ivDownloading.gone()
            // The spinning animation started by downloading is cleared here so it stops running on
            // the view that has just been hidden.
            ivDownloading.clearAnimation()
        }

        //下载中
        fun downloading() {
            type = TYPE_DOWNLOADING
            ivDownload.gone()
            ivDownloading.visible()
            // A fresh animation is loaded on each call. It keeps running until reset or
            // downloadComplete clears it.
            val anim = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_downloading_font)
            ivDownloading.startAnimation(anim)
        }

        //下载完成
        fun downloadComplete() {
            // Both icons are hidden once the download is done, which matches the state that bind
            // shows when the name appears in the cache list.
            type = TYPE_DOWNLOAD_COMPLETE
            ivDownload.gone()
            ivDownloading.gone()
            ivDownloading.clearAnimation()
        }

        fun selected() {
            ivFont.isSelected = true
        }

        fun unSelected() {
            ivFont.isSelected = false
        }
    }
}

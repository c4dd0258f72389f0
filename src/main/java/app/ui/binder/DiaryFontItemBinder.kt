/*
 * Binds one choice in a diary font picker: the preview comes from coverPicture, the check icon
 * depends on whether the font's file name is among those listFontFiles returns, and the preview's
 * selected state follows isSelected. reset runs first in each bind so a recycled holder drops what
 * an earlier bind or tap left. A tap on an unselected row only swaps the check icon for the
 * download icon; no callback leaves this binder.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.solnevik.mooda.ext.load
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean
import app.ads.listFontFiles

class DiaryFontItemBinder :
    ItemViewBinder<MaterialBean.MaterialData, DiaryFontItemBinder.DiaryFontViewHolder>() {

    class DiaryFontViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fontPreview: ImageView = itemView.findViewById(R.id.fontPreview)
        val checkIcon: ImageView = itemView.findViewById(R.id.checkIcon)
        val downloadIcon: ImageView = itemView.findViewById(R.id.downloadIcon)
        val vipIcon = itemView.findViewById<ImageView>(R.id.vipIcon)
        var status: Int = 0

        /**
         * Restores the default look: check icon shown, download icon hidden with any running
         * animation stopped.
         */
        fun reset() {
            status = 0
            checkIcon.visible()
            downloadIcon.gone()
            downloadIcon.clearAnimation()
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): DiaryFontViewHolder {
        val view = inflater.inflate(R.layout.item_diary_font, parent, false)
        return DiaryFontViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: DiaryFontViewHolder,
        item: MaterialBean.MaterialData,
    ) {
        holder.reset()
        //图片
        holder.fontPreview.load(item.coverPicture)
        //是否已下载

        val name = item.fileUrl.substring(item.fileUrl.lastIndexOf("/") + 1)
        // The file name is the text after the last slash in fileUrl, so "fonts/a.ttf" gives
        // "a.ttf"; with no slash, lastIndexOf gives -1 and the whole URL is used. If the listing
        // is null or empty, the check icon keeps the visible state set by reset.
        val downloadFonts = listFontFiles()
        if (!downloadFonts.isNullOrEmpty()) {
            //字体已存在
            if (listFontFiles()!!.contains(name)) {
                holder.checkIcon.gone()
            } else {
                holder.checkIcon.visible()
            }
        }


        //是否选中
        if (item.isSelected) {
            holder.fontPreview.isSelected = true
        } else {
            holder.fontPreview.isSelected = false
        }


        //点击
        holder.itemView.singleClick {
            if (!item.isSelected) {
                holder.checkIcon.gone()
                holder.downloadIcon.visible()
            }
        }
    }

}

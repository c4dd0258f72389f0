/*
 * Shows a single default-font row whose selected state mirrors DefaultFontItem.isSelected. Tapping
 * it posts a SetDefaultFontEvent instead of calling a callback, so whichever code handles that
 * event decides what the tap does.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.event.SetDefaultFontEvent
import com.solnevik.mooda.beans.item.DefaultFontItem

import me.simple.ktx.click
import com.drakeet.multitype.ItemViewBinder

class DefaultFontItemBinder : ItemViewBinder<DefaultFontItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_default_font, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: DefaultFontItem) {
        holder as VH
        // Setting this on every bind keeps a recycled view from showing the previous row's
        // selected state.
        holder.mTvDefaultFont.isSelected = item.isSelected
        holder.itemView.click {
            SetDefaultFontEvent().postEvent()
        }
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvDefaultFont by lazy { itemView.findViewById<TextView>(R.id.tvDefaultFont) }
    }
}

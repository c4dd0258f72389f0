/*
 * Binds a row of price options, where each child FrameLayout of llPay holds a selected image at
 * index 0 and an unselected image at index 1, both loaded with Glide from the picture at the same
 * position in the item's pictureList. On bind, the images are loaded and click listeners are
 * attached, then the first option is clicked in code so it starts out selected. A click shows the
 * selected image only on the tapped option, passes its picture to onItemClick, and sends a
 * tracking event chosen by position.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipConfigBean
import com.solnevik.mooda.beans.VipPriceItemBean
import com.solnevik.mooda.utils.TrackHelper
import me.simple.ktx.invisible
import me.simple.ktx.visible
import me.simple.nm.ItemViewHolder

class VipPriceItemBinder(
    private val onItemClick: (VipConfigBean.Picture) -> Unit,

    ) : ItemViewBinder<VipPriceItemBean, ItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_vip_price, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: VipPriceItemBean) {
        val payList = item.pictureList
        val llPay = holder.itemView.findViewById<LinearLayout>(R.id.llPay)
        bindView(llPay, payList)
        setClick(llPay, payList)
        // performClick runs the listener from setClick, so it has to come after setClick. On every
        // bind it selects option 0, calls onItemClick with payList[0] and sends the position-0
        // event.
        llPay.getChildAt(0).performClick()
    }

    private fun bindView(llPay: LinearLayout, payList: List<VipConfigBean.Picture>) {
        llPay.children.forEachIndexed { index, view ->
            val payItem = view as FrameLayout
            // payList is read by child position, so it needs at least as many entries as llPay has
            // children. Any extra entries are ignored.
            val pictureBean = payList[index]
            // The child order inside each FrameLayout is fixed here: 0 is the selected image and 1
            // is the unselected one. selected() relies on the same order.
            val ivSelect = payItem.getChildAt(0) as ImageView
            val ivUnSelect = payItem.getChildAt(1) as ImageView
            setImage(ivUnSelect, pictureBean.UnselectedPricePicture)
            setImage(ivSelect, pictureBean.SelectedPricePicture)
        }
    }

    private fun setImage(iv: ImageView, url: String?) {
        Glide.with(iv)
            .load(url)
            .into(iv)
    }

    private fun setClick(llPay: LinearLayout, payList: List<VipConfigBean.Picture>) {
        llPay.children.forEachIndexed { index, view ->
            view.setOnClickListener {
                selected(llPay, index)
                onItemClick(payList[index])
                // Only positions 0, 1 and 2 send events. Any further options are not tracked.
                when (index) {
                    0 -> {
                        TrackHelper.onEvent("baoyue.C", "baoyue.IM")

                    }
                    1 -> {
                        TrackHelper.onEvent("baoji.C", "baoji.IM")
                    }
                    2 -> {
                        TrackHelper.onEvent("baonian.C", "baonian.C")

                    }

                }
            }
        }
    }

    private fun selected(llPay: LinearLayout, selectedIndex: Int) {
        llPay.children.forEachIndexed { index, view ->
            val payItem = view as FrameLayout
            val ivSelect = payItem.getChildAt(0) as ImageView
            val ivUnSelect = payItem.getChildAt(1) as ImageView
            // Every option is visited, so exactly one shows its selected image. For example,
            // selectedIndex 1 leaves options 0 and 2 showing their unselected images.
            if (index == selectedIndex) {
                ivSelect.visible()
                ivUnSelect.invisible()
            } else {
                ivSelect.invisible()
                ivUnSelect.visible()
            }
        }
    }
}

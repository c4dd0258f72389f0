/*
 * Shows one sticker category as a four-column grid. The MainData arrives as a Parcelable argument
 * under TAG_DATA. initData copies its materialData into items, and each entry is drawn by
 * DiaryStickerIconItemBinder. Missing arguments, a missing entry or an empty list show the empty
 * state instead.
 */
package com.solnevik.mooda.fragments

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.itembinder.DiaryStickerIconItemBinder
import app.fragment.BaseFragment
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewPadding

class DiaryStickerIconFragment:BaseFragment() {

    /**
     * Wraps the grid itself, built on first use, so it must be used after the view exists.
     */
    private val stateView by lazy {
        MultiStateView.Builder().run {
            setPadding(StateViewPadding())
            attach(view?.findViewById(R.id.rvStickerIcon))
        }
    }

    /**
     * Backing list handed to the adapter directly, so it is filled in place and then notified.
     */
    private val items= mutableListOf<Any>()
    private val adapter = MultiTypeAdapter(items)
    override fun getLayoutId(): Int =R.layout.fragment_diary_entry_sticker_icon

    override fun initData() {
        val bundle=arguments
        if (bundle==null){
            stateView.showEmpty()
        }else{
            // If the key is absent, the empty state is shown and initData returns early.
            val data=bundle.getParcelable<MaterialBean.MainData>(TAG_DATA)
                ?:let {
                    stateView.showEmpty()
                    return
                }
            data.let {
                val materialData=it.materialData
                // Null or empty material leaves the grid empty and shows the empty state.
                if (materialData.isNullOrEmpty()){
                    stateView.showEmpty()
                }else{
                    items.clear()
                    items.addAll(materialData)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initView() {
        adapter.register(MaterialBean.MaterialData::class,DiaryStickerIconItemBinder())
        requireView().findViewById<RecyclerView>(R.id.rvStickerIcon).apply {
            layoutManager=GridLayoutManager(requireContext(),4)
            adapter=this@DiaryStickerIconFragment.adapter
        }
    }

    override fun initListener() {

    }

    companion object{
        /**
         * Argument key that DiaryStickerFragment.applyMaterial uses when it puts each page's
         * MainData.
         */
        const val TAG_DATA="TAG_DATA"
    }
}

/*
 * Shows a sticker picker: a horizontal indicator row above a ViewPager2 with one page per
 * indicator entry. Sticker material comes from MaterialConfig when it is cached there. Otherwise
 * it is fetched on the IO dispatcher while the fragment is resumed, stored in MaterialConfig and
 * its preferences, and then applied. applyMaterial fills the items and fragments lists in the same
 * order: the history entry first, then each MainData. Because of this, indicator position p and
 * pager page p always match. Tapping an indicator entry marks it as selected and jumps the pager
 * to that page without animation.
 */
package com.solnevik.mooda.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ui.binder.StickerIndicatorItemBinder
import app.ui.binder.HistoryStickerIndicatorItemBinder
import app.fragment.BaseFragment
import app.daily.RecordSaveExceptionHandler
import com.drakeet.multitype.MultiTypeAdapter
import com.blankj.utilcode.util.GsonUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.item.HistoryStickerIndicatorItem
import com.solnevik.mooda.configs.MaterialConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewFactory
import me.simple.multistateview.state.StateViewPadding

class DiaryStickerFragment :BaseFragment(){

    /**
     * Built on first access from the view's stickerContent, so it must first be used after the
     * fragment's view exists.
     */
    private val stateView by lazy {
        MultiStateView.Builder().run {
            setFactory(StateViewFactory())
            setPadding(StateViewPadding())
            attach(view?.findViewById(R.id.stickerContent))
        }
    }

    /**
     * Shared by the indicator adapter and StickerPagerAdapter.getItemCount. Index 0 is the history
     * entry and each MainData follows it.
     */
    private val items= mutableListOf<Any>()

    /**
     * Holds the items list itself, so changing items and then calling notify refreshes the
     * indicator row.
     */
    private val indicatorAdapter = MultiTypeAdapter(items)

    override fun getLayoutId(): Int =R.layout.fragment_diary_entry_sticker

    override fun initData() {
        val data = MaterialConfig.getStickerMaterial()
        // The network request runs only when the cached material is null. A cached value goes
        // straight to applyMaterial.
        if (data==null){
            val errorHandle= RecordSaveExceptionHandler(CoroutineExceptionHandler)
            lifecycleScope.launch(errorHandle){
                // The request only runs while the fragment is resumed
                whenResumed {
                    stateView.showLoading()
                    val result = withContext(Dispatchers.IO){
                        App.mainApi.getMaterial(3)
                    }
                    // A failed request shows the empty state and caches nothing.
                    if (result.isFailure()){
                        stateView.showEmpty()
                    }else{
                        val materialbean=result.data!!
                        // Kept in memory and also, as JSON under key_sticker, in the material
                        // preferences before the UI is built.
                        MaterialConfig.stickerMaterial=materialbean
                        val data= GsonUtils.toJson(materialbean)
                        MaterialConfig.materialSp.put("key_sticker",data)
                        applyMaterial(materialbean)
                    }
                }
            }
        }else{
            applyMaterial(data)
        }
    }

    override fun initView() {
        indicatorAdapter.register(MaterialBean.MainData::class,
        StickerIndicatorItemBinder(::onIndicatorItemClick))
        indicatorAdapter.register(HistoryStickerIndicatorItem::class,
            HistoryStickerIndicatorItemBinder(::onIndicatorItemClick))
        requireView().findViewById<RecyclerView>(R.id.rvStickerIndicator).apply {
            layoutManager= LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false)
            adapter=indicatorAdapter
        }
        // Swiping is disabled, so pages change only through onIndicatorItemClick.
        requireView().findViewById<ViewPager2>(R.id.viewPagerSticker).isUserInputEnabled=false
    }

    override fun initListener() {

    }

    /**
     * p must be a valid index into items. Every entry is deselected first, then the one at p is
     * selected. Example: with entry 0 selected, tapping p=2 sets all entries to false, sets
     * items[2] to true, rebinds the row, and shows page 2.
     */
    private fun onIndicatorItemClick(p:Int){
        items.forEach {
            if (it is HistoryStickerIndicatorItem){
                it.isSelected=false
            }
            if (it is MaterialBean.MainData){
                it.isSelected=false
            }
        }
        if (items.isNotEmpty()){
            when(val item=items[p]){
                is HistoryStickerIndicatorItem -> {
                    item.isSelected=true
                }
                is MaterialBean.MainData -> {
                    item.isSelected=true
                }
            }
        }
        // A full rebind redraws both the old and the new selection.
        indicatorAdapter.notifyDataSetChanged()
        requireView().findViewById<ViewPager2>(R.id.viewPagerSticker).setCurrentItem(p,false)
    }

    /**
     * Parallel to items. Index 0 is a HistoryIconFragment and index i+1 is the page for
     * mainData[i].
     */
    private val fragments= mutableListOf<BaseFragment>()
    private fun applyMaterial(bean:MaterialBean){
        bean.mainData.let {
            // Null or empty mainData shows the empty state and leaves the current items and pager
            // unchanged.
            if (it.isNullOrEmpty()){
                stateView.showEmpty()
            }else{
                stateView.showContent()
                items.clear()
                // The history entry comes first, so mainData[i] sits at position i+1 in both
                // lists.
                items.add(HistoryStickerIndicatorItem())
                items.addAll(it)
                indicatorAdapter.notifyDataSetChanged()
                fragments.clear()
                fragments.add(HistoryIconFragment())
                it.forEach { item->
                    val fragment= DiaryStickerIconFragment()
                    val bundle=Bundle()
                    // Each page gets its MainData as a Parcelable argument under TAG_DATA, which
                    // DiaryStickerIconFragment.initData reads back.
                    bundle.putParcelable(DiaryStickerIconFragment.TAG_DATA,item)
                    fragment.arguments=bundle
                    fragments.add(fragment)

                }
                // A new adapter is set on each apply so the pager uses the rebuilt fragment list.
                requireView().findViewById<ViewPager2>(R.id.viewPagerSticker).adapter=StickerPagerAdapter(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        fragments.clear()
    }

    inner class StickerPagerAdapter(fragment: Fragment):
        FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle){

        /**
         * Equals fragments.size, because applyMaterial fills items and fragments together.
         */
        override fun getItemCount(): Int = items.size



        /**
         * Returns the instance already built in applyMaterial instead of creating a new one.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]

    }
}

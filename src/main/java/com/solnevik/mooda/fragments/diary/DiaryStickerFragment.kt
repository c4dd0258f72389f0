/*
 * Shows sticker categories as a horizontal indicator strip above a ViewPager2 whose pages are
 * built ahead of time. Category data comes from the cache in MaterialConfig. If the cache is
 * empty, it is fetched on the IO dispatcher while the fragment is resumed, cached, and then passed
 * to showMaterials. showMaterials fills two parallel lists: items for the indicator and fragments
 * for the pager. A history entry sits first in each, then one entry per category, so indicator
 * index i maps to page i. Indicator clicks mark one entry selected and jump the pager to the same
 * index.
 */
package com.solnevik.mooda.fragments.diary

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.fragment.BaseFragment
import app.coroutine.errors.ReportingHandler
import app.ui.binder.StickerIndicatorItemBinder
import app.ui.binder.HistoryStickerIndicatorItemBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.item.HistoryStickerIndicatorItem
import com.solnevik.mooda.configs.MaterialConfig
import com.solnevik.mooda.fragments.HistoryIconFragment
import androidx.lifecycle.whenResumed
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewFactory
import me.simple.multistateview.state.StateViewPadding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiaryStickerFragment : BaseFragment() {

    /**
     * Builds a fresh lazy each time. attach only runs on the first read of value, so the state
     * view binds to the stickerContent of whichever view exists then.
     */
    private fun newStateViewLazy() = lazy {
        val builder: MultiStateView.Builder = MultiStateView.Builder()
        builder.setFactory(StateViewFactory())
        builder.setPadding(StateViewPadding())
        builder.attach(view?.findViewById<View>(R.id.stickerContent))
    }
    /**
     * Replaced in onDestroyView, so a recreated view gets a new state view instead of one bound to
     * the destroyed view.
     */
    private var mStateViewLazy = newStateViewLazy()
    private val mStateView get() = mStateViewLazy.value
    /**
     * Indicator entries, with the history item at index 0 and categories after it, in the same
     * order as fragments.
     */
    private val items = mutableListOf<Any>()
    val adapter = MultiTypeAdapter(items)
    /**
     * Page instances handed out by position in StickerPagerAdapter, so their order must match
     * items.
     */
    private val fragments = mutableListOf<BaseFragment>()
    override fun getLayoutId(): Int = 2131493005
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pages tied to the destroyed view; showMaterials rebuilds them.
        fragments.clear()
        mStateViewLazy = newStateViewLazy()
    }
    /**
     * Cached material wins, so the network is only hit when nothing has been stored yet.
     */
    override fun initData() {
        val stickerData = MaterialConfig.getStickerMaterial()
        if (stickerData != null) {
            showMaterials(stickerData)
            return
        }
        // 本地没有缓存时请求贴纸配置
        lifecycleScope.launch(ReportingHandler(CoroutineExceptionHandler.Key)) {
            // whenResumed suspends the block while the fragment is below resumed, so state view
            // updates run with the view present.
            this@DiaryStickerFragment.whenResumed {
                mStateView.showLoading()
                val response = withContext(Dispatchers.IO) { App.mainApi.getMaterial(3) }
                // A failed response is not cached, so a later initData call retries the request.
                if (response.isFailure()) {
                    mStateView.showEmpty()
                    return@whenResumed
                }
                val stickerData = response.data!!
                // Caches the result so later initData calls take the early return.
                MaterialConfig.stickerMaterial = stickerData
                showMaterials(stickerData)
            }
        }
    }
    override fun initView() {
        // Both indicator kinds share one click callback that receives the tapped item's index.
        adapter.register(MaterialBean.MainData::class, StickerIndicatorItemBinder(::onIndicatorItemClick))
        adapter.register(
            HistoryStickerIndicatorItem::class,
            HistoryStickerIndicatorItemBinder(::onIndicatorItemClick)
        )
        view!!.findViewById<RecyclerView>(R.id.rvStickerIndicator).layoutManager =
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        view!!.findViewById<RecyclerView>(R.id.rvStickerIndicator).adapter = adapter
        // Swiping is off, so pages change only through onIndicatorItemClick.
        view!!.findViewById<ViewPager2>(R.id.viewPagerSticker).isUserInputEnabled = false
    }
    override fun initListener() {
    }
    inner class StickerPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
        /**
         * Matches fragments.size after showMaterials: both hold 1 + mainData.size entries.
         */
        override fun getItemCount(): Int = items.size
        override fun createFragment(position: Int): Fragment {
            // Returns the prebuilt instance rather than creating one.
            return fragments.get(position)
        }
    }
    private fun showMaterials(data: MaterialBean) {
        val mainData = data.mainData
        // Null or empty data shows the empty state and leaves items and fragments as they were.
        if (mainData.isNullOrEmpty()) {
            mStateView.showEmpty()
            return
        }
        mStateView.showContent()
        items.clear()
        // For example, 3 categories give 4 items and 4 pages: history at 0 and categories at 1 to
        // 3.
        items.add(HistoryStickerIndicatorItem())
        items.addAll(mainData)
        adapter.notifyDataSetChanged()
        fragments.clear()
        val historyIconFragment = HistoryIconFragment()
        fragments.add(historyIconFragment)
        for (item in mainData) {
            val iconFragment = DiaryStickerIconFragment()
            val bundle = Bundle()
            // Each page gets its category under "TAG_DATA", the key DiaryStickerIconFragment
            // reads.
            bundle.putParcelable("TAG_DATA", item)
            iconFragment.arguments = bundle
            fragments.add(iconFragment)
        }
        // A new adapter makes the pager rebuild from the refreshed fragments list.
        view!!.findViewById<ViewPager2>(R.id.viewPagerSticker).adapter =
            StickerPagerAdapter(this)
    }
    private fun onIndicatorItemClick(index: Int) {
        // Clears every entry first, so at most one ends up selected.
        items.forEach {
            if (it is HistoryStickerIndicatorItem) {
                it.isSelected = false
            }
            if (it is MaterialBean.MainData) {
                it.isSelected = false
            }
        }
        // An index outside items leaves every entry unselected.
        if (items.isNotEmpty() && index >= 0 && index < items.size) {
            items[index].let {
                if (it is HistoryStickerIndicatorItem) {
                    it.isSelected = true
                }
                if (it is MaterialBean.MainData) {
                    it.isSelected = true
                }
            }
        }
        adapter.notifyDataSetChanged()
        // false jumps straight to the page without a smooth scroll.
        view!!.findViewById<ViewPager2>(R.id.viewPagerSticker).setCurrentItem(index, false)
    }
}

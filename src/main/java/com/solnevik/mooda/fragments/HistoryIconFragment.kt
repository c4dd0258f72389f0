/*
 * Shows the stickers recorded in MaterialConfig's history as a 4-column grid, using one binder for
 * MaterialBean.MaterialData items. The data is read once in initData, and the error state is shown
 * when the history is null or empty.
 */
package com.solnevik.mooda.fragments

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.BaseFragment
import com.solnevik.mooda.itembinder.DiaryStickerIconItemBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.configs.MaterialConfig
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewPadding

/**
 * 历史页面的贴纸列表
 */
class HistoryIconFragment : BaseFragment() {
    /**
     * 状态页面控件
     */
    private val mStateView: MultiStateView by lazy {
        // Built on first use and attached to rvStickerIcon through requireView(), so it must not
        // be touched before the view exists.
        return@lazy MultiStateView.Builder().run {
            setPadding(
                StateViewPadding(
                    0, 0, 3
                )
            )
            attach(requireView().findViewById(R.id.rvStickerIcon))
        }
    }

    /**
     * 列表数据
     */
    private val items = mutableListOf<Any>()

    /**
     * 列表适配器
     */
    private val adapter = MultiTypeAdapter(items)

    override fun initData() {
        /**
         * 获取历史使用的贴纸
         */
        val historyStickers = MaterialConfig.getHistoryStickers()
        // With no history, the adapter keeps no items and the error state covers the list.
        if (historyStickers.isNullOrEmpty()) {
            mStateView.showError()
        } else {
            // The list is cleared before refilling so that a repeated initData call does not
            // duplicate entries.
            items.clear()
            items.addAll(historyStickers)
            adapter.notifyDataSetChanged()
        }
    }

    override fun initView() {
        // MaterialData is the only registered type, so only items of that type can be bound.
        adapter.register(MaterialBean.MaterialData::class, DiaryStickerIconItemBinder())
        requireView().findViewById<RecyclerView>(R.id.rvStickerIcon).run {
            layoutManager = GridLayoutManager(context, 4)
            adapter = this@HistoryIconFragment.adapter
        }
    }

    override fun initListener() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_diary_icon_history
    }
}

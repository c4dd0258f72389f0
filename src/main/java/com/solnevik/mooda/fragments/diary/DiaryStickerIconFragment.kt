/*
 * Shows the stickers of one category in a four-column grid. The category comes as a
 * MaterialBean.MainData under "TAG_DATA" in the arguments, which DiaryStickerFragment sets. A
 * missing argument or an empty material list shows the empty state instead of filling the list.
 */
package com.solnevik.mooda.fragments.diary

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binder.DiaryStickerIconItemBinder
import app.fragment.BaseFragment
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewPadding

class DiaryStickerIconFragment : BaseFragment() {
    /**
     * Lazily attached to rvStickerIcon on first use, which happens only on the empty paths of
     * initData.
     */
    private val mStateView by lazy {
        val builder: MultiStateView.Builder = MultiStateView.Builder()
        builder.setPadding(StateViewPadding())
        builder.attach(view?.findViewById<View>(R.id.rvStickerIcon))
    }
    private val items = mutableListOf<Any>()
    val adapter = MultiTypeAdapter(items)
    override fun getLayoutId(): Int = 2131493006
    override fun initData() {
        val mainData = arguments?.getParcelable<MaterialBean.MainData>("TAG_DATA")
        // Without arguments or the "TAG_DATA" entry, mainData is null here.
        if (mainData == null) {
            mStateView.showEmpty()
            return
        }
        val materialData = mainData.materialData
        if (materialData.isNullOrEmpty()) {
            mStateView.showEmpty()
            return
        }
        items.clear()
        // Replaces any earlier entries so repeated initData calls do not duplicate stickers.
        items.addAll(materialData)
        adapter.notifyDataSetChanged()
    }
    override fun initView() {
        adapter.register(
            MaterialBean.MaterialData::class,
            DiaryStickerIconItemBinder()
        )
        view!!.findViewById<RecyclerView>(R.id.rvStickerIcon).layoutManager =
            GridLayoutManager(context, 4)
        view!!.findViewById<RecyclerView>(R.id.rvStickerIcon).adapter = adapter
    }
    override fun initListener() {
    }
}

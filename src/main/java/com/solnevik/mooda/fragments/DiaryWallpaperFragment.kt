/*
 * Shows a 4-column grid of diary wallpapers. The grid holds one default entry followed by the
 * material wallpapers. The data comes from MaterialConfig's stored value when present; otherwise
 * it is fetched with getMaterial(2) on the IO dispatcher while a loading state is shown. Selection
 * is driven by EventBus: each handler clears the isSelected flag on every item, marks the event's
 * item and redraws the whole list. The fragment registers with EventBus in initView and
 * unregisters in onDestroyView.
 */
package com.solnevik.mooda.fragments

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.BaseFragment
import com.solnevik.mooda.itembinder.DiaryDefaultWallpaperItemBinder
import com.solnevik.mooda.itembinder.DiaryWallpaperItemBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.event.ChoiceDefaultWallpaperEvent
import com.solnevik.mooda.beans.event.ChoiceWallpaperEvent
import com.solnevik.mooda.beans.item.DiaryWallpaperDefaultItem
import com.solnevik.mooda.configs.MaterialConfig
import app.daily.RecordStopExceptionHandler
import androidx.lifecycle.whenCreated
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewFactory
import me.simple.multistateview.state.StateViewPadding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 日记选择壁纸列表
 */
class DiaryWallpaperFragment : BaseFragment() {
    /**
     * 列表数据
     */
    private val items = mutableListOf<Any>()

    /**
     * 列表适配器
     */
    private val adapter = MultiTypeAdapter(items)

    /**
     * Built on first use and attached to rvWallpaper through requireView(), so the first access
     * must come after the fragment's view exists.
     */
    private val mStateView: MultiStateView by lazy {
        return@lazy MultiStateView.Builder().run {
            setFactory(StateViewFactory())
            setPadding(
                StateViewPadding(
                    0, 0, 3
                )
            )
            attach(requireView().findViewById(R.id.rvWallpaper))
        }
    }

    override fun initData() {
        /**
         * 因为加载壁纸资源有用到网络,所以增加加载状态
         */
        var data = MaterialConfig.getWallpaperMaterial()
        if (data != null) {
            showMaterials(data)
        } else {
            // The block inside whenCreated runs only while the lifecycle is at least CREATED, so
            // the state view and adapter are touched only in that state.
            lifecycleScope.launch(RecordStopExceptionHandler(CoroutineExceptionHandler)) {
                this@DiaryWallpaperFragment.whenCreated {
                    mStateView.showLoading()
                    val result = withContext(Dispatchers.IO) {
                        App.mainApi.getMaterial(2)
                    }

                    // A failed request leaves the list untouched and only shows the error state.
                    if (result.isFailure) {
                        mStateView.showError()
                    } else {
                        val data = result.data
                        showMaterials(data!!)
                    }
                }
            }
        }
    }

    override fun initView() {
        // This must be paired with the unregister in onDestroyView so events stop reaching a
        // destroyed view.
        EventBus.getDefault().register(this)
        /**
         * 注册默认壁纸和素材壁纸的ItemBinder
         */
        adapter.register(DiaryWallpaperDefaultItem::class,DiaryDefaultWallpaperItemBinder())
        adapter.register(MaterialBean.MaterialData::class, DiaryWallpaperItemBinder())
        requireView().findViewById<RecyclerView>(R.id.rvWallpaper).run {
            layoutManager = GridLayoutManager(context, 4)
            adapter = this@DiaryWallpaperFragment.adapter
        }

    }

    override fun initListener() {

    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_diary_wallpaper
    }

    /**
     * Resets the flag on both selectable item types and skips anything else, so at most the one
     * item marked afterwards is left selected.
     */
    private fun clearSelection() {
        items.forEach {
            if (it is DiaryWallpaperDefaultItem) {
                it.isSelected = false
            } else if (it is MaterialBean.MaterialData) {
                it.isSelected = false
            }
        }
    }

    /**
     * The two handlers share a name but take different event types, and EventBus delivers each
     * event by its parameter type. MAIN mode keeps the adapter refresh on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoiceWallpaperEvent(event: ChoiceDefaultWallpaperEvent) {
        clearSelection()
        event.item.isSelected = true
        adapter.notifyDataSetChanged()
    }

    private fun showMaterials(data: MaterialBean) {
        // Only the first mainData entry is used. For example, if that entry holds 5 materials, the
        // list becomes 6 items, with the default item at position 0.
        if (data.mainData.isNullOrEmpty()) {
            mStateView.showError()
        } else {
            val materialData = data.mainData[0].materialData
            if (materialData.isNullOrEmpty()) {
                mStateView.showError()
            } else {
                mStateView.showContent()
                // The list is cleared before refilling so that a repeated call does not stack
                // duplicate entries.
                items.clear()
                items.add(DiaryWallpaperDefaultItem())
                items.addAll(materialData)
                adapter.notifyDataSetChanged()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoiceWallpaperEvent(event: ChoiceWallpaperEvent) {
        clearSelection()
        event.item.isSelected = true
        adapter.notifyDataSetChanged()
    }

}

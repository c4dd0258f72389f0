/*
 * Shows diary fonts in a five-column grid, with a default entry first, and switches the diary font
 * when one is picked. The font list comes from MaterialConfig's in-memory copy if it has one.
 * Otherwise it is fetched from the main API with id 4, stored, and handed to applyMaterial. Taps
 * arrive as EventBus events. A font file that is already saved is used at once; otherwise
 * downloadFont fetches it through okdownload, updates the tapped row's status and icons, and posts
 * ChangFontEvent when the download succeeds. fontList is shared with the adapter, and
 * clearSelection always runs before a single item is marked selected.
 */
package com.solnevik.mooda.fragments

import android.net.Uri
import android.os.Environment
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import app.ui.binder.DiaryFontItemBinder
import app.daily.RecordExceptionHandler
import app.ads.getFontFile
import app.ads.listFontFiles
import app.fragment.BaseFragment
import me.simple.ktx.gone
import me.simple.ktx.visible
import me.simple.ktx.registerOnCreate
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.simple.spiderman.SpiderMan
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.event.ChangFontEvent
import com.solnevik.mooda.beans.event.FontItemClickEvent
import com.solnevik.mooda.beans.event.SetDefaultFontEvent
import com.solnevik.mooda.beans.item.DefaultFontItem
import com.solnevik.mooda.configs.MaterialConfig
import com.solnevik.mooda.itembinder.DefaultFontItemBinder
import kotlinx.android.synthetic.main.fragment_diary_font.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewFactory
import me.simple.multistateview.state.StateViewPadding
import java.io.File

class DiaryFontFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_diary_font
    }

    /**
     * Backing list for the adapter, changed in place and redrawn with notifyDataSetChanged; once
     * filled it holds one DefaultFontItem followed by MaterialBean.MaterialData entries.
     */
    val fontList = mutableListOf<Any>()
    val adapter = MultiTypeAdapter(fontList)

    override fun initView() {
        // Needed so the two @Subscribe handlers below receive font-click and default-font events.
        EventBus.getDefault().registerOnCreate(this)
        // Each class of item placed in fontList needs a binder registered here.
        adapter.register(DefaultFontItem::class, DefaultFontItemBinder())
        adapter.register(MaterialBean.MaterialData::class, com.solnevik.mooda.itembinder.DiaryFontItemBinder())
        rvFont.layoutManager = GridLayoutManager(this.activity, 5)
        rvFont.adapter = adapter
    }

    override fun initListener() {

    }

    override fun initData() {
        // The in-memory copy wins, and the return skips the network request whenever
        // MaterialConfig.fontMaterial is already set.
        MaterialConfig.fontMaterial?.let {
            applyMaterial(it)
            return
        }
        getFontConfig()
    }

    private fun getFontConfig() {
        lifecycleScope.launch(RecordExceptionHandler(CoroutineExceptionHandler.Key)) {
            whenCreated {
                mStateView.showLoading()
                // The request runs on the IO dispatcher, and the result comes back on the main
                // thread, so the state view is updated there.
                val result = withContext(Dispatchers.IO) {
                    App.mainApi.getMaterial(4)
                }
                // On failure only the empty state is shown; fontList and the stored copies stay as
                // they were.
                if (result.isFailure()) {
                    mStateView.showEmpty()
                    return@whenCreated
                }
                // The data is kept in memory and also saved as JSON under "key_font", so later
                // opens can skip the request.
                val data = result.data!!
                MaterialConfig.fontMaterial = data
                MaterialConfig.materialSp.put("key_font", GsonUtils.toJson(data))
                applyMaterial(data)
            }
        }
    }

    /**
     * Resets the flag on both item types; callers then mark one item and refresh the adapter.
     */
    fun clearSelection() {
        fontList.forEach {
            if (it is MaterialBean.MaterialData) {
                it.isSelected = false
            }
            if (it is DefaultFontItem) {
                it.isSelected = false
            }
        }
    }

    fun applyMaterial(bean: MaterialBean) {
        // Only the first mainData group is used; an empty or null result at either level shows the
        // empty state.
        if (bean.mainData.isNullOrEmpty()) {
            mStateView.showEmpty()
            return
        }
        val itemList = bean.mainData[0].materialData
        if (itemList.isNullOrEmpty()) {
            mStateView.showEmpty()
            return
        }
        mStateView.showContent()
        // Rebuilt with the default item at index 0, e.g. three fonts give four cells;
        // onSetDefaultFontEvent relies on that position.
        fontList.clear()
        fontList.add(DefaultFontItem())
        fontList.addAll(itemList)
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFontItemClickEvent(event: FontItemClickEvent) {
        val fileUrl = event.item.fileUrl
        // Takes the text after the last slash, e.g. ".../fonts/a.ttf" gives "a.ttf"; with no
        // slash, lastIndexOf is -1 and the whole URL is used.
        val fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1)
        val fontNames = listFontFiles()
        // When no font files are saved yet, there is nothing to match, so the font is downloaded
        // straight away.
        if (fontNames.isNullOrEmpty()) {
            downloadFont(event.item, event.holder)
            return
        }
        // Use the already downloaded file when this font is cached
        if (fontNames.contains(fileName)) {
            ChangFontEvent(event.item, getFontFile(fileName)).postEvent()
            clearSelection()
            event.item.isSelected = true
            adapter.notifyDataSetChanged()
        } else {
            downloadFont(event.item, event.holder)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetDefaultFontEvent(event: SetDefaultFontEvent) {
        clearSelection()
        (fontList[0] as DefaultFontItem).isSelected = true
        adapter.notifyDataSetChanged()
        // A null item and a null file stand for the default font.
        ChangFontEvent(null, null).postEvent()
    }

    fun downloadFont(data: MaterialBean.MaterialData, holder: DiaryFontItemBinder.DiaryFontViewHolder) {
        val fileUrl = data.fileUrl
        // Uses the external cache when storage is mounted and that directory is available, and the
        // internal cache otherwise; fonts go in its "font" subfolder.
        val cacheDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            App.instance!!.externalCacheDir ?: App.instance!!.cacheDir
        } else {
            App.instance!!.cacheDir
        }
        val uri = Uri.fromFile(File(cacheDir, "font"))
        val fileName = data.fileUrl.substring(data.fileUrl.lastIndexOf("/") + 1)
        // fileName is passed as the saved name, so a later tap finds the same name through
        // listFontFiles and skips the download.
        val task = DownloadTask(
            fileUrl, uri, 0, 4096, 16384, 65536, 2000, true, 3000, null,
            fileName, true, false, null, 1, null
        )
        // downloading from here on, so another tap on the row waits for this download
        holder.status = 1
        task.enqueue(object : DownloadListener3() {
            override fun error(task: DownloadTask, e: Exception) {
                SpiderMan.show(e)
                ToastUtils.showShort("\u5b57\u4f53\u4e0b\u8f7d\u51fa\u9519")
                holder.reset()
            }

            // Status 2 and the hidden icons are set before the file check, so a missing file still
            // ends with holder.reset.
            override fun completed(task: DownloadTask) {
                holder.status = 2
                holder.checkIcon.gone()
                holder.downloadIcon.gone()
                holder.downloadIcon.clearAnimation()
                val file = task.file
                if (file == null) {
                    holder.reset()
                    return
                }
                ChangFontEvent(data, file).postEvent()
                clearSelection()
                data.isSelected = true
                adapter.notifyDataSetChanged()
            }

            override fun warn(task: DownloadTask) {
                ToastUtils.showShort("\u5b57\u4f53\u4e0b\u8f7d\u5f02\u5e38")
                holder.reset()
            }

            // Every progress callback marks the row as downloading and reloads and restarts the
            // downloading animation.
            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                holder.status = 1
                holder.checkIcon.gone()
                holder.downloadIcon.visible()
                val animation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.anim_downloading_font)
                holder.downloadIcon.startAnimation(animation)
            }

            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            }

            override fun started(task: DownloadTask) {
            }

            override fun canceled(task: DownloadTask) {
            }
        })
    }

    /**
     * Built lazily on first use and attached to rvFont, so the first call must come after the
     * layout's views exist.
     */
    private val mStateView: MultiStateView by lazy {
        MultiStateView.Builder().run {
            setFactory(StateViewFactory())
            setPadding(StateViewPadding())
            attach(rvFont)
        }
    }
}

/*
 * Lets the user pick one or several local JPEG or PNG images from the device media store and
 * returns them to the caller as result extras. Once storage permission is granted, initData
 * queries MediaStore with the most recently modified first and fills the images list that backs
 * the MultiTypeAdapter, then switches the state view from loading to content. Taps delivered
 * through ChoiceImageBinder toggle each item's isSelected flag and keep selectedItems in step,
 * capped at the max count read from the launching intent. With a cap of one, the first pick
 * finishes the screen at once; otherwise the confirm button returns the list. The companion
 * helpers launch the screen with a request code and route the result through ImageResultHandler to
 * a callback.
 */
package com.solnevik.mooda.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.simple.proxy.ARProxy
import android.database.Cursor
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.AndPermission
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.LocalImageBean

import me.simple.ktx.singleClick
import me.simple.ktx.toast
import app.ui.binder.ChoiceImageBinder
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewFactory

import kotlinx.android.synthetic.main.activity_image_choice_layout.*
import me.simple.ktx.logDebug
import timber.log.Timber

/**
 * 选择本地图片，支持单选和多选
 */
class ChoiceImageActivity: BaseActivity(){

    /**
     * The adapter holds this same list instance, so initData fills it in place and then notifies
     * the adapter instead of replacing it.
     */
    private val images = mutableListOf<LocalImageBean>()
    private val adapter = MultiTypeAdapter(images)

    /**
     * Reads EXTRA_MAX_COUNT and falls back to 1 when the extra is absent, which also enables the
     * finish-on-first-pick path.
     */
    private val mMaxCount by lazy {
        intent.getIntExtra(EXTRA_MAX_COUNT, 1)
    }

    /**
     * Selected items in tap order; this is the list returned under EXTRA_IMAGE_ITEMS.
     */
    private val selectedItems = mutableListOf<LocalImageBean>()

    /**
     * Built on first use, which happens inside the permission callback, and attaches loading and
     * content states to the image grid.
     */
    private val mStateView by lazy {
        val builder = MultiStateView.Builder()
        builder.setFactory(StateViewFactory())
        builder.attach(findViewById<RecyclerView>(R.id.rv_images))
    }

    override val layoutId get() = R.layout.activity_image_choice_layout

    override fun onPrepare(savedInstanceState: Bundle?) {
        com.jaeger.library.StatusBarUtil.setDarkMode(this)
    }

    /**
     * The media query runs only after both storage permissions are granted; on denial only a toast
     * is shown and the grid stays empty.
     */
    override fun initData() {
        AndPermission.with(this).runtime().permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).onGranted {
            mStateView.showLoading()
            // Cleared before the query so the list holds only the rows from this run.
            images.clear()
            //获取本地图片地址
            val cols = arrayOf(
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.SIZE
            )
            //只支持加载jpeg和png格式图片，不支持gif格式
            val selections = arrayOf(
                "image/jpeg",
                "image/png",
                "image/jpg"
            )
            // The selection ORs three MIME_TYPE placeholders, one for each entry of selections. If
            // the query returns null, nothing below runs and the state view stays on loading.
            val cursor: Cursor? = contentResolver?.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                cols,
                MediaStore.Images.ImageColumns.MIME_TYPE + "=? "
                        + "or " + MediaStore.Images.Media.MIME_TYPE + "=? "
                        + "or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                selections,
                "${MediaStore.Images.ImageColumns.DATE_MODIFIED} desc "
            )
            if (cursor != null) {
                // Column indexes are looked up once before the loop; only the DATA path is used to
                // build each LocalImageBean.
                val path = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val folderName =
                    cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                while (cursor.moveToNext()) {
                    val fileString = cursor.getString(path)
                    val folderPath = cursor.getString(folderName)
                    // Rows with a null or empty path are skipped, so the grid can hold fewer items
                    // than the cursor has rows.
                    if (fileString == null || fileString.isEmpty()) {
                        continue
                    }
                    val imageBean = LocalImageBean(fileString)
                    images.add(imageBean)
                }
                cursor.close()
                mStateView.showContent()
                adapter.notifyDataSetChanged()
            }
        }.onDenied {
            toast("please authorize sd card permissions")
        }.start()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // With nothing selected, only a toast is shown. Otherwise the selected list is returned
        // with RESULT_OK. In practice this path is reached only when mMaxCount is above 1, because
        // single mode returns on the first pick.
        ivSure.singleClick {
            if (selectedItems.isEmpty()) {
                ToastUtils.showShort("啥都没选呢~")
            } else {
                val intent = Intent()
                intent.putParcelableArrayListExtra(EXTRA_IMAGE_ITEMS, selectedItems as ArrayList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun initView() {
        // Each tap first logs analytics events and then toggles the tapped item.
        adapter.register(LocalImageBean::class, ChoiceImageBinder(this) { position, item ->
            logDebug("photos.C ---- photos.IM", "MaiDian")
            TCAgent.onEvent(App.instance!!, "photos.C", "photos.IM")
            MobclickAgent.onEvent(App.instance!!, "photos.C", "photos.IM")
            Timber.d("photos.C ---- photos.IM")
            // A new selection is refused once the cap is reached, but deselecting is still
            // allowed. For example, with mMaxCount = 3 and three images chosen, tapping a fourth
            // unselected image only shows a toast, while tapping a chosen one removes it.
            if (selectedItems.size >= mMaxCount && !item.isSelected) {
                ToastUtils.showShort("最多选择" + mMaxCount + "张图片");
            } else {
                val selected = !item.isSelected
                if (selected) {
                    selectedItems.add(item)
                } else {
                    selectedItems.remove(item)
                }
                // The flag is set after the list changes, and the position is rebound so the
                // binder redraws the item's selected state.
                item.isSelected = selected
                adapter.notifyItemChanged(position)
                // Single mode returns the item under EXTRA_IMAGE_ITEM and also a one-element list
                // under EXTRA_IMAGE_ITEMS, so either result handler can read it.
                if (selected && mMaxCount == 1) {
                    val intent = Intent()
                    intent.putExtra(EXTRA_IMAGE_ITEM, item)
                    intent.putParcelableArrayListExtra(
                        EXTRA_IMAGE_ITEMS,
                        selectedItems as ArrayList
                    )
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
        rv_images.layoutManager = GridLayoutManager(this, 4)
        rv_images.adapter = adapter
    }

    companion object {
        const val EXTRA_MAX_COUNT = "extra_max_count"
        const val EXTRA_IMAGE_ITEM = "extra_image_item"
        const val EXTRA_IMAGE_ITEMS = "extra_image_items"

        /**
         * Launches with a cap of 1 under REQUEST_CODE_SINGLE. onResult runs only when
         * handleSingleResult finds an item in a RESULT_OK reply. An exception while launching is
         * caught, and then onResult is never called.
         */
        fun pickSingleImage(
            context: FragmentActivity,
            onResult: (image: LocalImageBean) -> Unit
        ) {
            try {
                ARProxy.with(context).navTo(ChoiceImageActivity::class.java)
                    .putExtras(Intent().putExtra(ChoiceImageActivity.EXTRA_MAX_COUNT, 1))
                    .getResult(ImageResultHandler.REQUEST_CODE_SINGLE) { requestCode, resultCode, data ->
                    ImageResultHandler.handleSingleResult(onResult, requestCode, resultCode, data)
                }
            } catch (e: Exception) {
            }
        }
        /**
         * Launches with the caller's cap under REQUEST_CODE_MULTI. If maxCount is 1, the screen
         * still finishes on the first tap and handleMultiResult receives a one-element list.
         */
        fun pickMultipleImages(
            context: FragmentActivity,
            maxCount: Int,
            onResult: (images: List<LocalImageBean>) -> Unit
        ) {
            try {
                ARProxy.with(context).navTo(ChoiceImageActivity::class.java)
                    .putExtras(Intent().putExtra(ChoiceImageActivity.EXTRA_MAX_COUNT, maxCount))
                    .getResult(ImageResultHandler.REQUEST_CODE_MULTI) { requestCode, resultCode, data ->
                    ImageResultHandler.handleMultiResult(onResult, requestCode, resultCode, data)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Each handler checks its own request code first, so a result meant for the other request is
     * ignored.
     */
    object ImageResultHandler {
        const val REQUEST_CODE_SINGLE = 0x70
        const val REQUEST_CODE_MULTI = 0x71

        fun handleSingleResult(
            onResult: (image: LocalImageBean) -> Unit,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            if (requestCode == REQUEST_CODE_SINGLE && resultCode == Activity.RESULT_OK && data != null) {
                // Returns silently if the extra is missing or is not a LocalImageBean.
                val image = data.getParcelableExtra<Parcelable>(ChoiceImageActivity.EXTRA_IMAGE_ITEM) as? LocalImageBean
                    ?: return
                onResult(image)
            }
        }

        fun handleMultiResult(
            onResult: (images: List<LocalImageBean>) -> Unit,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            if (requestCode == REQUEST_CODE_MULTI && resultCode == Activity.RESULT_OK && data != null) {
                // Returns silently when the list extra is absent.
                val images = data.getParcelableArrayListExtra<LocalImageBean>(ChoiceImageActivity.EXTRA_IMAGE_ITEMS)
                    ?: return
                onResult(images)
            }
        }
    }

}

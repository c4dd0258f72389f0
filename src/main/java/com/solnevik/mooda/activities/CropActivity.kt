/*
 * Lets the user crop one image, given in the "image_path" extra as a local path or a string
 * starting with "http", and hands the saved file path back to the caller. After storage
 * permissions are granted, initView downloads a remote image through Glide on the IO dispatcher
 * when needed. cropImage then loads the image into the crop view, with a new timestamp-named PNG
 * under external storage as the output target. Tapping finish calls cropAndSaveImage, whose
 * outcome goes to CropResultListener. startCrop opens the screen under REQUEST_CODE_CROP, and
 * CropResultHandler reads "result_path" from the reply before calling the callback.
 */
package com.solnevik.mooda.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.simple.proxy.ARProxy
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.AndPermission
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity

import me.simple.ktx.singleClick
import me.simple.ktx.toast
import me.simple.ktx.logError
import app.handler.CropResultListener

import com.blankj.utilcode.util.UriUtils

import kotlinx.android.synthetic.main.activity_crop.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import me.simple.ktx.logDebug
import timber.log.Timber

class CropActivity: BaseActivity(){

    /**
     * Read on first access in initView; startCrop puts the value in under the same "image_path"
     * key.
     */
    private val mImagePath by lazy {
        intent.getStringExtra("image_path")
    }

    override val layoutId: Int get() {
        return R.layout.activity_crop
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        com.jaeger.library.StatusBarUtil.setDarkMode(this)
    }

    override fun initData() {

    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        // The save is started before the analytics events are logged, and its outcome arrives
        // later through CropResultListener.
        tv_finish.singleClick{
            saveCroppedImage()
            logDebug("Ok.Editphotos.C", "MaiDian")
            TCAgent.onEvent(App.instance!!, "Ok.Editphotos.C")
            MobclickAgent.onEvent(App.instance!!, "Ok.Editphotos.C")
            Timber.d("Ok.Editphotos.C")
        }
    }

    override fun initView() {
        AndPermission.with(this).runtime().permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).onGranted {
            // A remote image is first downloaded at original size to a local file, and only that
            // file's path is handed to cropImage.
            if (mImagePath.startsWith("http")) {
                launch {
                    showLoading()
                    // The blocking Glide get() runs on Dispatchers.IO. Any failure is logged and
                    // turned into null, so the missing-file check below handles it.
                    val file: File? = withContext(Dispatchers.IO) {
                        try {
                            Glide.with(this@CropActivity).load(mImagePath)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get()
                        } catch (e: Exception) {
                            e.logError()
                            null
                        }
                    }
                    // Loading is hidden before the check so it is dismissed on both success and
                    // failure.
                    hideLoading()
                    if (file == null || !file.exists()) {
                        ToastUtils.showShort("下载图片失败")
                        return@launch
                    }
                    cropImage(file.absolutePath)
                }
            } else {
                cropImage(mImagePath)
            }
            //允许自由调整裁剪框
            cropView.overlayView.setFreestyleCropEnabled(true)
        }.onDenied {
            ToastUtils.showShort("please authorize sd card permissions")
        }.start()
    }

    /**
     * @param it 需要裁剪的文件路径
     */
    private fun cropImage(it: String) {
        // Gives the crop view both the source URI and an output URI, so a later cropAndSaveImage
        // writes into that output file. Any exception here is logged and the view gets no image.
        val cropImageView = cropView.cropImageView
        try {
            val fileUri: Uri = UriUtils.file2Uri(File(it))
            // mkdir creates only this one folder under the external storage root, when it is
            // absent.
            val path = File(Environment.getExternalStorageDirectory().absolutePath + "/random")
            if (!path.exists()) { //判断当前路径是否存在，不存在新建当前路径
                path.mkdir()
            }

            // The file name is the current time in milliseconds plus ".png", and the file is
            // created empty up front.
            val resultPath = File(path, System.currentTimeMillis().toString() + ".png")
            resultPath.createNewFile()

            // If the file could not be created, the view is left without an image.
            if (!resultPath.exists()){
                return
            }
            val resultUri = Uri.fromFile(resultPath)
            cropImageView.setImageUri(fileUri, resultUri);
        } catch (e: Throwable) {
            e.logError()
        }
    }

    private fun saveCroppedImage() {
        // The loading indicator is shown before the save starts. The crop is encoded as PNG at
        // quality 100.
        showLoading()
        val cropImageView = cropView.cropImageView
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, CropResultListener(this))
    }

    companion object {
        fun startCrop(
            context: FragmentActivity,
            path: String,
            onResult: (resultPath: String) -> Unit
        ) {
            // Passes the path under "image_path", the key mImagePath reads, and routes the reply
            // through handleCropResult.
            ARProxy.with(context).navTo(CropActivity::class.java)
                .putExtras(Intent().putExtra("image_path", path))
                .getResult(CropResultHandler.REQUEST_CODE_CROP) { requestCode, resultCode, data ->
                CropResultHandler.handleCropResult(context, onResult, requestCode, resultCode, data)
            }
        }
    }

    object CropResultHandler {
        const val REQUEST_CODE_CROP = 11

        fun handleCropResult(
            context: FragmentActivity,
            onResult: (resultPath: String) -> Unit,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            // Acts only on this request code with RESULT_OK. A null or empty "result_path" shows a
            // toast instead of calling onResult.
            if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK && data != null) {
                val resultPath = data.getStringExtra("result_path")
                if (resultPath.isNullOrEmpty()) {
                    context.toast("resultPath is null")
                    return
                }
                onResult(resultPath)
            }
        }
    }
}

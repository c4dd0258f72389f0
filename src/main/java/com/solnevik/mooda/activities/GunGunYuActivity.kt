/*
 * Runs a screen that converts text between plain text and an encoded form in two input fields, and
 * can copy, paste, clear and share that encoded text. The activity wires its buttons in
 * initListener to extension functions on its Launcher companion, and each function receives the
 * activity explicitly and works on its views. Decoding always ends in decodeText, whether it
 * starts from the button, a paste or a ciphertext passed to start. Encoding or decoding errors are
 * uploaded through postError. Most actions also send a named analytics event to two agents and to
 * the log.
 */
package com.solnevik.mooda.activities

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.simple.spiderman.SpiderMan
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.req.TransErrorBody
import com.solnevik.mooda.dialogs.GunGunYuPasteDialog
import com.solnevik.mooda.dialogs.GunGunYuTipsDialog
import com.solnevik.mooda.widget.HanTextView
import me.simple.ktx.singleClick
import me.simple.ktx.clearText
import app.config.AppConfig
import app.dialog.SaveShareDialog
import app.handler.ShareListener
import app.ads.CipherUtils
import kotlinx.android.synthetic.main.activity_gungunyu.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.simple.ktx.logDebug
import timber.log.Timber

class GunGunYuActivity : BaseActivity() {

    /**
     * The helper functions at the end of the document extend this companion, so the activity calls
     * them as, for example, showTips(this).
     */
    companion object Launcher {
        fun start(context: Context, cipherText: String?) {
            val intent = Intent(context, GunGunYuActivity::class.java)
            intent.putExtra("extra_cipher_text", cipherText)
            context.startActivity(intent)
        }
    }

    /**
     * This is read on first access from the extra that start puts in, and it is null when the
     * activity was opened without that extra.
     */
    val mCipherText by lazy { intent.getStringExtra("extra_cipher_text") }

    override val layoutId: Int get() = R.layout.activity_gungunyu

    override fun initView() {
        com.jaeger.library.StatusBarUtil.setTransparent(this)
        com.jaeger.library.StatusBarUtil.setLightMode(this)
        // Posting waits until the view is attached before showing the dialog, and showTipsOnce
        // shows it only if the stored flag is still false.
        ivTips.post { showTipsOnce(this) }
        // Only a non-empty ciphertext is restored, and restoreCipher then decodes it.
        mCipherText?.let {
            if (it.isNotEmpty()) {
                etCipher.post { restoreCipher(this) }
            }
        }
    }

    override fun initData() {

    }

    override fun initListener() {
        ivBack.singleClick {
            finish()
        }
        ivTips.singleClick {
            showTips(this)
        }
        tvClear.singleClick {
            clearAll(this)
        }
        ivEncode.singleClick {
            encode(this)
        }
        ivDecode.singleClick {
            decodeFromButton(this)
        }
        ivPaste.singleClick {
            paste(this)
        }
        ivCopy.singleClick {
            copyCipher(this)
        }
        ivShare.singleClick {
            shareApp(this)
        }
        etNormal.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter only displays the length, for example "37/200" for 37 characters,
                // and does not limit the input.
                tvTextCount.text = String.format("%s/200", s?.length ?: 0)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) {

            }

        })
        content.singleClick {
            hideKeyboard(this)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passing the result on to the share SDK lets it deliver the outcome of a share to
        // ShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    //解密
    fun decodeText() {
        // The value "2" marks a decode and encode sends "1" under the same event name, and the
        // event is sent before any input check, so empty input is counted too.
        val eventName = "Render.convert.C"
        logDebug("$eventName ---- 2", "MaiDian")
        TCAgent.onEvent(App.instance!!, eventName, "2")
        MobclickAgent.onEvent(App.instance!!, eventName, "2")
        Timber.d("$eventName ---- 2")
        val text = etCipher.text.toString()

        if (text.isEmpty()) {
            return
        }

        // Inputs of 1 to 3 characters are rejected without calling the decoder, and the message
        // goes to both a toast and the output field.
        if (text.length < 4) {//需要提示
            ToastUtils.showShort("请填写正确的滚滚语")
            etNormal.setText("请填写正确的滚滚语")
            return
        }

        try {
            val decrypted = CipherUtils.decrypt(text)
            // A null or empty result is handled like input that is too short and is not uploaded
            // as an error.
            if (decrypted.isNullOrEmpty()) {
                etNormal.setText("请填写正确的滚滚语")
                ToastUtils.showShort("请填写正确的滚滚语")
                return
            } else {
                etNormal.setText(decrypted)
            }
        } catch (e: Exception) {
            // On an exception the output field keeps its old text, and the ciphertext is uploaded
            // with type 1.
            ToastUtils.showShort("请填写正确的滚滚语")
            SpiderMan.show(e)
            postError(text, 1)
        }
        // The keyboard is hidden after a success or an exception but not after the early returns
        // above.
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this)
    }

    //错误上传接口，type加解密
    fun postError(text: String, type: Int) {
        // Nothing is uploaded while the app is logged out.
        if (App.instance!!.isLoggedOut) {
            return
        }
        val deviceInfo = AppConfig.getDeviceId()
        val transErrorBody = TransErrorBody(deviceInfo, type)
        //加密
        if (type == 0) {
            transErrorBody.Content = text
        } else {//解密
            transErrorBody.CipherContent = text
        }
        // The request runs on the IO dispatcher, and the empty handler drops any exception it
        // throws.
        launch(CoroutineExceptionHandler { _, _ -> }) {
            val result = withContext(Dispatchers.IO) {
                App.mainApi.createTranslationLog(transErrorBody)
            }
        }
    }

}

fun GunGunYuActivity.Launcher.shareApp(activity: GunGunYuActivity) {
    val dialog = SaveShareDialog(activity)
    dialog.show()
    // The listener is set after show, and the chosen platform becomes an event value: QQ is "1",
    // WEIXIN "2", QZONE "3", WEIXIN_CIRCLE "4" and any other platform "0".
    dialog.shareListener = { type1 ->
        val type = when (type1) {
            SHARE_MEDIA.QQ -> "1"
            SHARE_MEDIA.WEIXIN -> "2"
            SHARE_MEDIA.QZONE -> "3"
            SHARE_MEDIA.WEIXIN_CIRCLE -> "4"
            else -> "0"
        }
        val eventName = "Render.share.C"
        logDebug("$eventName ---- $type", "MaiDian")
        TCAgent.onEvent(App.instance!!, eventName, type)
        MobclickAgent.onEvent(App.instance!!, eventName, type)
        Timber.d("$eventName ---- $type")
        dialog.dismiss()
        var text = activity.etCipher.text.toString()
        if (text.isEmpty()) {
            // When the cipher field is empty, the share uses a fixed phrase encoded the same way
            // encode does.
            text = CipherUtils.toBeast("开不开心，毛滚滚都陪着你")
        }
        val img = UMImage(activity, R.mipmap.ic_share_app)
        val webBody = "https://share.example/mooda-landing/#/?ciphertext=" +
                android.net.Uri.encode(text)
        val web = UMWeb(webBody)
        web.title = "你的好友给你发来一段消息"//标题
        web.description = "~呜嗷呜啊~嗷~~~啊啊啊嗷~嗷~嗷呜~啊呜~呜~呜呜啊"//描述
        web.setThumb(img)
        ShareAction(activity).setPlatform(type1)
            .withMedia(web)
            .setCallback(ShareListener(activity)).share()
    }
}

fun GunGunYuActivity.Launcher.decodeFromButton(activity: GunGunYuActivity) {
    // This and decodeAfterPaste and decodeAfterRestore are thin entry points, and all of them end
    // in decodeText.
    activity.decodeText()
}

fun GunGunYuActivity.Launcher.hideKeyboard(activity: GunGunYuActivity) {
    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity)
}

fun GunGunYuActivity.Launcher.paste(activity: GunGunYuActivity) {
    val eventName = "Render.paste.C"
    logDebug(eventName, "MaiDian")
    TCAgent.onEvent(App.instance!!, eventName)
    MobclickAgent.onEvent(App.instance!!, eventName)
    Timber.d(eventName)
    activity.etCipher.requestFocus()
    val clipboard = com.blankj.utilcode.util.Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Only the first clip item is read, and coerceToText turns non-text items into text. A missing
    // clip or a clip with no items gives "".
    val content = clipboard.primaryClip?.run {
        if (itemCount > 0) {
            getItemAt(0).coerceToText(com.blankj.utilcode.util.Utils.getApp())
        } else {
            ""
        }
    } ?: ""
    if (content.isEmpty()) {
        ToastUtils.showShort("剪贴板的内容为空")
        return
    }
    activity.etCipher.setText(content)
    // Posting the decode lets the setText above be handled first.
    activity.etCipher.post {
        decodeAfterPaste(activity)
    }
}

fun GunGunYuActivity.Launcher.decodeAfterPaste(activity: GunGunYuActivity) {
    activity.decodeText()
}

fun GunGunYuActivity.Launcher.clearAll(activity: GunGunYuActivity) {
    val eventName = "Render.empty.C"
    logDebug(eventName, "MaiDian")
    TCAgent.onEvent(App.instance!!, eventName)
    MobclickAgent.onEvent(App.instance!!, eventName)
    Timber.d(eventName)
    // Both fields are cleared, and the event is sent even when they were already empty.
    activity.run {
        etNormal.clearText()
        etCipher.clearText()
    }
}

fun GunGunYuActivity.Launcher.copyCipher(activity: GunGunYuActivity) {
    val charSequence = activity.etCipher.text.toString()
    // When the field is empty nothing happens and no event is sent.
    if (charSequence.isNotEmpty()) {
        val eventName = "Render.copy.C"
        logDebug(eventName, "MaiDian")
        TCAgent.onEvent(App.instance!!, eventName)
        MobclickAgent.onEvent(App.instance!!, eventName)
        Timber.d(eventName)
        ClipboardUtils.copyText(charSequence)
        val pasteDialog = GunGunYuPasteDialog(activity)
        pasteDialog.show()
        // The text is set after show because the dialog's views exist only once it has been shown.
        pasteDialog.findViewById<HanTextView>(R.id.tvCipherText).text = charSequence
    }
}

fun GunGunYuActivity.Launcher.encode(activity: GunGunYuActivity) {
    val eventName = "Render.convert.C"
    logDebug("$eventName ---- 1", "MaiDian")
    TCAgent.onEvent(App.instance!!, eventName, "1")
    MobclickAgent.onEvent(App.instance!!, eventName, "1")
    Timber.d("$eventName ---- 1")
    // Encoding writes its result into the cipher field, and a failure is uploaded with type 0.
    // Empty input does nothing, although the event is still sent.
    val text = activity.etNormal.text.toString()
    if (text.isNotEmpty()) {
        try {
            val encrypted = CipherUtils.toBeast(text)
            activity.etCipher.setText(encrypted)
        } catch (e: Exception) {
            SpiderMan.show(e)
            activity.postError(text, 0)
        }
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity)
    }
}

fun GunGunYuActivity.Launcher.showTips(activity: GunGunYuActivity) {
    val dialog = GunGunYuTipsDialog(activity)
    dialog.show()
    // Dismissing the tips opened by hand also sets the flag, so the automatic dialog will not
    // appear later.
    dialog.setOnDismissListener { markTipsShown(it) }
}

fun GunGunYuActivity.Launcher.showTipsOnce(activity: GunGunYuActivity) {
    // The flag is written only when the dialog is dismissed, so the tips keep appearing on launch
    // until the user dismisses them once.
    if (!AppConfig.spConfig.getBoolean("GUN_GUN_YU_TIPS_DIALOG_SHOWED", false)) {
        val dialog = GunGunYuTipsDialog(activity)
        dialog.show()
        dialog.setOnDismissListener { markTipsShown(it) }
    }
}

fun GunGunYuActivity.Launcher.markTipsShown(it: DialogInterface?) {
    // The dialog argument is not used, and the call only stores true under the flag key.
    AppConfig.spConfig.put("GUN_GUN_YU_TIPS_DIALOG_SHOWED", true)
}

fun GunGunYuActivity.Launcher.restoreCipher(activity: GunGunYuActivity) {
    // The decode is posted so it runs after the restored text has been set.
    activity.etCipher.setText(activity.mCipherText)
    activity.etCipher.post { decodeAfterRestore(activity) }
}

fun GunGunYuActivity.Launcher.decodeAfterRestore(activity: GunGunYuActivity) {
    activity.decodeText()
}

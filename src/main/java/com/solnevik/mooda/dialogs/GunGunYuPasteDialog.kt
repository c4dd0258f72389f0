/*
 * Full-screen dialog with two buttons. Each button logs an analytics event with its own label,
 * tries to open another installed app by its package name, and then closes the dialog. Only the
 * component of that app's launch intent is reused, placed into a new VIEW intent that has the
 * launcher category and the new-task flag. If the app is missing, nothing starts, and any
 * exception thrown while starting is logged rather than rethrown. A tap on the root view also
 * dismisses the dialog.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import me.simple.nicedialog.NiceFullScreenDialog
import me.simple.ktx.singleClick
import me.simple.ktx.logError
import timber.log.Timber

/**
 * 滚滚玉粘贴弹窗
 */
class GunGunYuPasteDialog(context: Context) : NiceFullScreenDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_guangun_paste
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ConstraintLayout>(R.id.dialogRootView).singleClick {
            dismiss()
        }
        findViewById<ImageView>(R.id.ivGoWXPaste).singleClick {

            // analytics event for the click
            Timber.tag("MaiDian")
            // The same event name and label go to both analytics agents; this button sends "2" and
            // the other sends "1".
            TCAgent.onEvent(App.instance!!, "Render.copyOK.C", "2")
            MobclickAgent.onEvent(App.instance!!, "Render.copyOK.C", "2")
            Timber.d("Render.copyOK.C ---- 2")
            val context = context
            try {
                val packageManager = context.packageManager
                // This is null when no app with that package is installed, and then the let block
                // below is skipped.
                val intent: Intent? = packageManager.getLaunchIntentForPackage("com.tencent.mm")
                val touTiao = Intent(Intent.ACTION_VIEW)
                touTiao.addCategory(Intent.CATEGORY_LAUNCHER)
                // NEW_TASK lets startActivity work even when the dialog's context is not an
                // activity.
                touTiao.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent?.let {
                    touTiao.component = it.component
                    context.startActivity(touTiao)
                }
            } catch (e: Throwable) {
                e.logError()
            }
            // This sits outside the try block, so the dialog closes whether the launch worked, was
            // skipped or failed.
            dismiss()

        }
        findViewById<ImageView>(R.id.ivGoQQPaste).singleClick {

            // analytics event for the click
            Timber.tag("MaiDian")
            TCAgent.onEvent(App.instance!!, "Render.copyOK.C", "1")
            MobclickAgent.onEvent(App.instance!!, "Render.copyOK.C", "1")
            Timber.d("Render.copyOK.C ---- 1")

            val context = context
            try {
                val packageManager = context.packageManager
                val intent: Intent? = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq")
                val touTiao = Intent(Intent.ACTION_VIEW)
                touTiao.addCategory(Intent.CATEGORY_LAUNCHER)
                touTiao.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent?.let {
                    touTiao.component = it.component
                    context.startActivity(touTiao)
                }
            } catch (e: Throwable) {
                e.logError()
            }
            dismiss()

        }

    }


}

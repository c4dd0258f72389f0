/*
 * Builds a customer service card in code from a CustomServiceBean: text rows for the name,
 * content, WeChat id and phone, an optional QQ group row and QR image, then two buttons. Neither
 * button dismisses the dialog; each passes the bean and the dialog to its callback, which decides
 * whether to close it. The window is sized to 85% of the screen width after the content is set.
 */
package com.solnevik.mooda.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.solnevik.mooda.beans.CustomServiceBean

/**
 * Customer service card: name, the service text, WeChat / phone / QQ group and the QR picture.
 * "联系客服" copies the WeChat id and calls onServiceClick; "问题反馈" calls onFeedbackClick.
 */
class ServiceDialog(
    context: Context,
    private val bean: CustomServiceBean,
    private val onServiceClick: (CustomServiceBean, Dialog) -> Unit,
    private val onFeedbackClick: (CustomServiceBean, Dialog) -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 16dp in pixels; at density 3.0 this is 48.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(pad, pad, pad, pad)
        }
        root.addView(TextView(context).apply { text = bean.Name; textSize = 18f })
        root.addView(TextView(context).apply { text = bean.Content })
        root.addView(TextView(context).apply { text = "微信：${bean.Wx}" })
        root.addView(TextView(context).apply { text = "电话：${bean.No}" })
        // The QQ group row is left out when the field is null or empty.
        if (!bean.QqGroup.isNullOrEmpty()) {
            root.addView(TextView(context).apply { text = "QQ群：${bean.QqGroup}" })
        }
        // An empty url skips the QR image, so no blank square is reserved.
        if (bean.PictureUrl.isNotEmpty()) {
            // A 160dp square, for example 480px at density 3.0.
            val size = (160 * context.resources.displayMetrics.density).toInt()
            val qr = ImageView(context)
            root.addView(qr, LinearLayout.LayoutParams(size, size))
            Glide.with(qr).load(bean.PictureUrl).into(qr)
        }
        root.addView(Button(context).apply {
            text = "联系客服"
            setOnClickListener {
                // The WeChat id is copied before the callback, so it is on the clipboard whatever
                // the callback then does.
                ClipboardUtils.copyText(bean.Wx)
                ToastUtils.showShort("微信号已复制")
                onServiceClick(bean, this@ServiceDialog)
            }
        })
        root.addView(Button(context).apply {
            text = "问题反馈"
            setOnClickListener { onFeedbackClick(bean, this@ServiceDialog) }
        })
        setContentView(root)
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 85% of the screen width; a screen 1080px wide gives 918.
            val width = (context.resources.displayMetrics.widthPixels * 0.85f).toInt()
            w.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}

/*
 * Full-screen help dialog that builds its description text in code. Headings and step numbers get
 * one colour span, and the body sentences keep the TextView's default colour. Both the close icon
 * and the root view dismiss the dialog.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solnevik.mooda.R
import me.simple.ktx.singleClick
import com.solnevik.mooda.utils.SpanBuilder
import me.simple.nicedialog.NiceFullScreenDialog

class GunGunYuTipsDialog(context: Context) : NiceFullScreenDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_guangun_tips
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivClose).singleClick {
            dismiss()
        }
       findViewById<ConstraintLayout>(R.id.dialogRootView).singleClick {
          dismiss()
       }
        val color = Color.parseColor("#FFBD79")
        val stringBuilder = SpanBuilder()
        // Each append returns the builder, so the chain adds to one text, and a colour span covers
        // only the piece it is passed with.
        stringBuilder.append(" Hi~,滚滚们：\n", ForegroundColorSpan(color))
            .append("根据工作室不懈的努力，我们成功的研制出了能在地球语和滚滚语之间正常翻译的工具！安全、隐秘、便捷、时尚的滚滚语正在向你招手，你还在等什么！\n")
            .append("使用方法\n", ForegroundColorSpan(color))
            .append("01.", ForegroundColorSpan(color))
            .append("如果需要翻译为滚滚语，请在地球语输入框内输入地球语文字再点击滚滚语按钮。\n")
            .append("02.", ForegroundColorSpan(color))
            .append("如果需要翻译为地球语，请在滚滚语输入框内输入滚滚语文字再点击地球语按钮。")


        // The text is set only after the whole chain has run, so the view receives every piece in
        // order.
        findViewById<TextView>(R.id.tvDesc).text = stringBuilder
    }


}

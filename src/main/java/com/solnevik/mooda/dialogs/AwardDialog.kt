/*
 * A reward dialog for claiming coins. onCreateAfter paints the panel and the two buttons with
 * rounded, outlined backgrounds. The caller then picks the wording: showWatchReward or
 * showPlayReward for the main button, and setBottomTeaText or setBottomDrinkText for the bottom
 * button. Click actions are set separately through setWatchBtnClick and startToAwardClick. The
 * coin amount shown comes from the system config, and the main button text is left unchanged when
 * that config is absent.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.AppConfig
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.widget.HanTextView
import me.simple.ktx.dp2px
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.setRoundBackground
import me.simple.ktx.setShapeBackground
import me.simple.nicedialog.NiceDialog
import me.simple.ktx.Shape

/**
 * 领取滚滚币弹窗
 */
class AwardDialog(context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int {
        return R.layout.dialog_award
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        val context = context
        // dp2px turns density-independent units into pixels. At density 3, 15dp becomes 45px.
        val dialogRadius = context.dp2px(15f)
        val dialogContent = findViewById<ConstraintLayout>(R.id.dialogContent)
        // 仅下方两个角为圆角的白色背景
        val dialogShape = GradientDrawable()
        // GradientDrawable takes four x/y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left. The four leading zeros therefore keep both top corners
        // square.
        dialogShape.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, dialogRadius, dialogRadius, dialogRadius, dialogRadius))
        dialogShape.setColor(Color.WHITE)
        dialogContent.setShapeBackground(dialogShape, Shape.RECTANGLE)

        val btnGetAward = findViewById<ConstraintLayout>(R.id.btnGetAward)
        val btnRadius = context.dp2px(19f)
        // An eight-digit hex string is read as ARGB, so the leading FF makes the color fully
        // opaque.
        val btnColor = Color.parseColor("#FFFFAFAF")
        // dp2px returns a Float, and the stroke width is truncated to whole pixels. At density 3,
        // 2dp gives 6.
        val btnStrokeWidth = context.dp2px(2f).toInt()
        val btnStrokeColor = Color.parseColor("#FFFE9292")
        btnGetAward.setRoundBackground(btnRadius, btnColor, btnStrokeWidth, btnStrokeColor)

        val btnBottom = findViewById<HanTextView>(R.id.btnBottom)
        val btnBottomRadius = context.dp2px(19f)
        val btnBottomColor = Color.parseColor("#FFFFDB6A")
        val btnBottomStrokeWidth = context.dp2px(2f).toInt()
        val btnBottomStrokeColor = Color.parseColor("#FFFFC26B")
        btnBottom.setRoundBackground(btnBottomRadius, btnBottomColor, btnBottomStrokeWidth, btnBottomStrokeColor)
    }

    fun setDesc(text: CharSequence) {
        findViewById<HanTextView>(R.id.tvDesc).setText(text)
    }

    fun setWatchBtnClick(onClick: () -> Unit) {
        findViewById<HanTextView>(R.id.tvWatch).singleClick { onClick() }
    }

    fun showWatchReward() {
        // Without a system config, the button keeps its layout text.
        val config = AppConfig.getSysConfig() ?: return
        findViewById<HanTextView>(R.id.tvWatch).text = "看视频,领取${config.popupGoldNum}滚滚币"
    }

    fun showPlayReward() {
        // This variant hides the play icon and drops the video wording from the label. The icon is
        // hidden even when the config is missing.
        findViewById<ImageView>(R.id.ivPlay).gone()

        val config = AppConfig.getSysConfig() ?: return
        findViewById<HanTextView>(R.id.tvWatch).text = "领取${config.popupGoldNum}滚滚币"
    }

    /**
     * setBottomTeaText and setBottomDrinkText are two alternative labels for the same bottom
     * button; whichever is called last wins.
     */
    fun setBottomTeaText() {
        findViewById<HanTextView>(R.id.btnBottom).text = "请喝下午茶，免广告领取"
    }

    fun setBottomDrinkText() {
        findViewById<HanTextView>(R.id.btnBottom).text = "去请大家喝杯下午茶吧"
    }

    /**
     * 底部按钮点击跳转奖励页面
     */
    fun startToAwardClick() {
        // Opens the reward web page without dismissing the dialog.
        findViewById<HanTextView>(R.id.btnBottom).singleClick {
            WebActivity.start(context, "https://mobile.service.example:12443/mao-activity/#/reward", "")
        }
    }
}

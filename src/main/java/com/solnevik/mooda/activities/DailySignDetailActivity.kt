/*
 * Shows a calendar grid of check-in days and lets the user make up a missed day's check-in.
 * initData builds the grid cells in days and then calls getSignDetail, which fetches the server's
 * sign details, stores them in signDetail and marks the signed cells. Tapping a cell selects one
 * day. The sign button opens a WatchAdDialog whose options depend on VIP status, remaining free
 * counts and coin balance, and each option calls sign with a type code, either directly or after
 * an ad. signClick stops with a toast until getSignDetail has succeeded, and a successful sign
 * reloads the details and posts update events.
 */
package com.solnevik.mooda.activities

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.ImageView
import android.widget.ScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.config.AppConfig
import app.dialog.WatchAdDialog
import app.handler.DailySignDetailExceptionHandler
import app.coroutine.errors.NetErrorHandler
import app.ads.AdUtils
import me.simple.ktx.dp2px
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import com.solnevik.mooda.utils.SpanBuilder
import me.simple.ktx.setPillBackground
import com.solnevik.mooda.ext.loadCenterCrop
import com.jaeger.library.StatusBarUtil
import com.solnevik.mooda.utils.TrackHelper
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.custom.DailySignDayBean
import com.solnevik.mooda.beans.event.UpdateAvatarEvent
import com.solnevik.mooda.beans.event.UpdateMedalEvent
import com.solnevik.mooda.beans.event.UpdateUserEvent
import com.solnevik.mooda.beans.req.DailySignBody
import com.solnevik.mooda.beans.resp.SignDetailBean
import com.solnevik.mooda.itembinder.DailySignDayItemBinder
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.CommonWeekView
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.textview.StrokeHanTextView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.util.Calendar
import app.ads.CHINESE_YEAR_MONTH_FORMAT
import app.ads.copyCalendar
import app.ads.formatCalendar
import app.ads.formatMidnight
import app.ads.getDayOfMonth
import app.ads.getMonthValue
import app.ads.todayMidnight

class DailySignDetailActivity : BaseActivity() {
    /**
     * Last successful details response; it stays null until getSignDetail succeeds, and signClick
     * refuses to go on while it is null.
     */
    private var signDetail: SignDetailBean? = null
    /**
     * Grid cells in display order, from the earliest padding day to the end of today's week;
     * initData rebuilds it, and the click handler and getSignDetail change its flags in place.
     */
    private val days = mutableListOf<DailySignDayBean>()

    /**
     * Built over days, which later code fills and changes in place, so each change needs a notify
     * call to reach the grid.
     */
    private val adapter = MultiTypeAdapter(days)

    // layout resource of this screen
    override val layoutId: Int get() = 2131492901

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
        findViewById<ImageView>(R.id.ivBack).singleClick {
            finish()
        }

        // background drawable resource
        findViewById<ScrollView>(R.id.scrollView).loadCenterCrop(2131230892)

        App.instance!!.user?.let { user ->
            findViewById<AvatarView>(R.id.avatarView).setUser(user)
        }

        findViewById<HanTextView>(R.id.tvMonth).setPillBackground(Color.parseColor("#FFDD92"))
        // The label uses the device's current month, not the month of the grid's first row, which
        // can fall in the previous month.
        val date = formatCalendar(CHINESE_YEAR_MONTH_FORMAT, Calendar.getInstance())
        findViewById<HanTextView>(R.id.tvMonth).text = date

        // Single selection: a tap clears every isSelected flag, sets the tapped cell and refreshes
        // the whole grid, so signClick finds at most one selected day.
        adapter.register(DailySignDayBean::class, DailySignDayItemBinder { item ->
            days.forEach { day ->
                day.isSelected = false
            }
            item.isSelected = true
            adapter.notifyDataSetChanged()
        })
        // Seven columns, one per weekday, matching the row padding that initData computes.
        findViewById<RecyclerView>(R.id.rvCalendar).layoutManager = GridLayoutManager(this, 7)
        (findViewById<RecyclerView>(R.id.rvCalendar).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.rvCalendar).adapter = adapter
        // Uses the same AppConfig flag as the padding in initData, so the header labels line up
        // with the columns.
        findViewById<CommonWeekView>(R.id.weekView).populateWeekdays(AppConfig.isWeekFirstDayMonday)

        findViewById<HanTextView>(R.id.btnSign).setPillBackground(
            Color.parseColor("#FFDB6A"),
            dp2px(2.0f).toInt(),
            Color.parseColor("#FFC26B")
        )
        val color = Color.parseColor("#D8B57A")
        findViewById<HanTextView>(R.id.tvVipDesc).setText(SpanBuilder().apply {
            append("开通", ForegroundColorSpan(color))
            append("毛滚滚会员", UnderlineSpan())
            append("，即可获得免费补签次数", ForegroundColorSpan(color))
        })

    }

    override fun initListener() {
        findViewById<HanTextView>(R.id.btnSign).singleClick {
            signClick()
            TrackHelper.onEvent("Register.supplement.C")
        }

        findViewById<HanTextView>(R.id.tvVipDesc).singleClick {
            VipActivity.openVipWebPage(this)
        }
    }

    private fun signClick() {
        val day = days.find { it.isSelected }
        if (day == null) {
            ToastUtils.showShort("请选择要补签的日期")
            return
        }
        // Converted before the dialog opens, so its callbacks keep this day even if the selection
        // changes later.
        val time = formatMidnight(day.calendar)
        val detail = signDetail
        if (detail == null) {
            ToastUtils.showShort("详情实体不存在")
            return
        }

        val dialog = WatchAdDialog(this)
        dialog.show()
        val message = SpanBuilder().apply {
            append("本次补签消耗", ForegroundColorSpan(Color.parseColor("#9F6B4A")))
            append(detail.needGoldNum.toString(), ForegroundColorSpan(Color.parseColor("#FF5050")))
            append("滚滚币", ForegroundColorSpan(Color.parseColor("#9F6B4A")))
        }
        dialog.findViewById<StrokeHanTextView>(R.id.tvTitle).text = "我要补签"
        dialog.findViewById<HanTextView>(R.id.tvDesc).text = message

        // Logged-out users count as non-VIP, and the check comes first so user!! is reached only
        // when logged in.
        val hasVip = if (App.instance!!.isLoggedOut) false else App.instance!!.user!!.isVip
        // The VIP option also needs a remaining VIP count, so a VIP with vipSignInNum 0 falls
        // through to the ad option; type 4 is the VIP make-up.
        if (hasVip && detail.vipSignInNum > 0) {
            val text = String.format("会员免费补签（%s次）", detail.vipSignInNum)
            dialog.setAdText(text)
            dialog.setWatchAdClickListener {
                sign(time, 4)
                dialog.dismiss()
            }
        } else {
            // The ad option hides ivAd, shows the adSignInNum count and routes through
            // watchAdSign, which signs with type 5.
            dialog.findViewById<ImageView>(R.id.ivAd).gone()
            val text = String.format("免费补签（%s次）", detail.adSignInNum)
            dialog.setAdText(text)
            dialog.setWatchAdClickListener {
                watchAdSign(time)
                dialog.dismiss()
            }
        }
        // Coins are offered only when the balance covers the cost. With needGoldNum 30, a goldNum
        // of 50 signs with type 2, while a goldNum of 20 turns the bottom action into a plain
        // dismiss.
        if (detail.goldNum >= detail.needGoldNum) {
            val goldText = String.format("当前滚滚币余额：%s", detail.goldNum)
            dialog.setCoinText(goldText)
            dialog.setBottomDesc("使用金币补签")
            dialog.setBottomDescClickListener {
                sign(time, 2)
                dialog.dismiss()
            }
        } else {
            val goldText0 = String.format("当前滚滚币余额：%s（余额不足）", detail.goldNum)
            dialog.setCoinText(goldText0)
            dialog.setBottomDesc("我不补签")
            dialog.setBottomDescClickListener {
                dialog.dismiss()
            }
        }
    }

    /**
     * Builds whole weeks ending with today's week: 30 past days plus today as signable cells,
     * later days to the end of today's row, and padding days before the earliest day back to the
     * start of its row.
     */
    override fun initData() {
        days.clear()

        var calendar = todayMidnight()
        val firstDayOfWeek2 = calendar.get(Calendar.DAY_OF_WEEK)
        // Converts Calendar's Sunday=1..Saturday=7 into Monday=1..Sunday=7.
        val weekDay = if (firstDayOfWeek2 == Calendar.SUNDAY) 7 else firstDayOfWeek2 - 1

        val day = DailySignDayBean(
            calendar = calendar,
            isCanSign = true
        )
        val month = getMonthValue(calendar)
        days.add(day)
        // Cells needed after today to finish its row. With Monday first, a Wednesday (3) gets 4
        // and a Sunday gets 0. With Sunday first, rows run Sunday to Saturday, so a Wednesday gets
        // 3, a Saturday 0 and a Sunday 6.
        val addAfter = if (AppConfig.isWeekFirstDayMonday) {
            7 - weekDay
        } else {
            if (weekDay == 7) 6 else 6 - weekDay
        }
        for (j in 1..addAfter) {
            val calendar1 = copyCalendar(calendar)
            calendar1.add(Calendar.DAY_OF_YEAR, j)
            val monthToAdd = getMonthValue(calendar1)
            val day1 = getDayOfMonth(calendar1)
            val bean = DailySignDayBean(
                calendar = calendar1
            )
            // Flags the first day of a new month so the cell can show the month.
            if (month != monthToAdd && day1 == 1) {
                bean.isShowMonth = true
            }
            days.add(bean)
        }
        for (i in 1..30) {
            val calendar1 = copyCalendar(calendar)
            calendar1.add(Calendar.DAY_OF_YEAR, -i)

            val day1 = DailySignDayBean(
                calendar = calendar1,
                isCanSign = true
            )
            // Yesterday's cell always gets isShowMonth.
            if (i == 1) {
                day1.isShowMonth = true
            }
            // Inserted at the front, so the list runs from 30 days ago up to today.
            days.add(0, day1)
            if (i == 30) {
                val firstDay = days.first()
                val firstDayOfWeek = firstDay.calendar.get(Calendar.DAY_OF_WEEK)
                val firstWeekDay = if (firstDayOfWeek == Calendar.SUNDAY) 7 else firstDayOfWeek - 1
                // Padding that puts the earliest day in its weekday column. With Monday first, a
                // Thursday (4) needs 3 cells. With Sunday first, a Sunday needs 0 and a Thursday
                // needs 4.
                var firstDayOfWeek3 = if (AppConfig.isWeekFirstDayMonday) firstWeekDay - 1 else
                    if (firstWeekDay == 7) 0 else firstWeekDay
                // The range is empty when the padding is 0. The farthest padding cell, which
                // starts the grid, gets isShowMonth.
                for (j in 1..firstDayOfWeek3) {
                    val calendar1 = copyCalendar(firstDay.calendar)
                    calendar1.add(Calendar.DAY_OF_YEAR, -j)
                    val beanToAdd = DailySignDayBean(
                        calendar = calendar1
                    )
                    if (j == firstDayOfWeek3) {
                        beanToAdd.isShowMonth = true
                    }
                    days.add(0, beanToAdd)
                }
                adapter.notifyDataSetChanged()
                break
            }
        }
        // Runs after the grid is built, because the signed-day marking walks days.
        getSignDetail()
    }

    /**
     * 获取签到详情
     */
    private fun getSignDetail() {
        showLoading()
        // ExceptionHandler also hides the loading view, since hideLoading below is skipped when
        // the call throws.
        launch(ExceptionHandler(this)) {
            val result = withContext(Dispatchers.IO) {
                App.mainApi.getSignInDetails()
            }
            hideLoading()
            if (result.isFailure()) {
                ToastUtils.showShort(result.msg)
                return@launch
            }
            // Assumes a non-failure result always carries data.
            val detail = result.data!!
            signDetail = detail
            findViewById<HanTextView>(R.id.tvCanSignCount).text = SpanBuilder().apply {
                append("我免费补签次数", ForegroundColorSpan(Color.parseColor("#AE7623")))
                append(detail.vipSignInNum.toString(), ForegroundColorSpan(Color.parseColor("#E88F52")))
                append("次", ForegroundColorSpan(Color.parseColor("#AE7623")))
            }
            findViewById<HanTextView>(R.id.tvSignCount).text = SpanBuilder().apply {
                append("已经连续签到", ForegroundColorSpan(Color.parseColor("#9F6B4A")))
                append(detail.signInDays.toString(), ForegroundColorSpan(Color.parseColor("#FF5050")))
                append("天", ForegroundColorSpan(Color.parseColor("#9F6B4A")))
            }
            // Flags are reset and recomputed only when the server returns at least one day; a null
            // or empty list leaves earlier isSigned and isSelected values in place. The reset also
            // clears the selection after a successful sign.
            if (!detail.days.isNullOrEmpty()) {
                days.forEach { item ->
                    item.isSigned = false
                    item.isSelected = false
                }

                detail.days!!.forEach { signDate ->
                    days.forEach { day ->
                        val checkDate = formatMidnight(day.calendar)
                        // A cell counts as signed when its midnight string contains the server's
                        // date string, and each server date is checked against every cell.
                        if (checkDate.contains(signDate)) {
                            day.isSigned = true
                        }
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Sends a make-up request for the given day string. The callers here pass type 2 for coins, 4
     * for VIP and 5 after an ad, and only types 2 and 4 send tracking events, with 1 on success
     * and 2 on failure.
     */
    private fun sign(time: String, type: Int) {
        showLoading()
        val body = DailySignBody(time, type)
        launch(DailySignDetailExceptionHandler(CoroutineExceptionHandler, this)) {
            val result = withContext(Dispatchers.IO) {
                App.mainApi.createSignIn(body)
            }
            hideLoading()
            if (result.isFailure()) {
                ToastUtils.showShort(result.msg)
                if (type == 2) {
                    TrackHelper.onEvent("Supplement.coins.C", "2")
                } else if (type == 4) {
                    TrackHelper.onEvent("Supplement.vip.C", "2")
                }
            } else {
                ToastUtils.showShort("补签成功")
                // Reloads the details so the counts, balance and signed marks show the new
                // check-in, then posts events for other listeners.
                getSignDetail()
                UpdateUserEvent().postEvent()
                // the streak counts toward the check-in medal and frame
                UpdateMedalEvent().postEvent()
                UpdateAvatarEvent().postEvent()
                if (type == 2) {
                    TrackHelper.onEvent("Supplement.coins.C", "1")
                } else if (type == 4) {
                    TrackHelper.onEvent("Supplement.vip.C", "1")
                }
            }
        }
    }

    /**
     * Logs each ad stage under the supplement tag. The second positional callback signs with type
     * 5 and the third shows a load-failure toast.
     */
    private fun watchAdSign(time: String) {
        TrackHelper.onEvent("AdVideo.Req", "supplement")
        AdUtils.showWatchAdOrVip(
            this,
            {
                TrackHelper.onEvent("AdVideo.Load", "supplement")
            },
            {
                sign(time, 5)
            },
            {
                ToastUtils.showShort("加载广告失败")

                TrackHelper.onEvent("AdVideo.Reward", "supplement")
            },
            onClick = {
                TrackHelper.onEvent("AdVideo.Click", "supplement")
            },
            onSkip = {
                TrackHelper.onEvent("AdVideo.Skip", "supplement")
            },
            onShow = {
                TrackHelper.onEvent("AdVideo.Show", "supplement")
            }
        )

    }

    /**
     * Coroutine exception handler for getSignDetail: passes the error to NetErrorHandler with true
     * and hides the loading view that was shown before the launch.
     */
    private
    class ExceptionHandler(
        private val activity: DailySignDetailActivity,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetErrorHandler.handleError(exception, true)
            activity.hideLoading()
        }

    }
}

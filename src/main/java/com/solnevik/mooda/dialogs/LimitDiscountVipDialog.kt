/*
 * Shows a purchase prompt whose text reports a remaining-order count that falls by random amounts
 * while the dialog is open. onCreateAfter sets the starting count, updateCount renders it and
 * schedules countdownTask, and countdownTask lowers the count and calls updateCount again, so the
 * two form a loop that ends at zero. Both buttons store the current count and today's date through
 * DonateStore before dismissing and then call their listener; the next opening reads a stored date
 * back to decide whether to continue the count or start over.
 */
package com.solnevik.mooda.dialogs

import com.drakeet.multitype.MultiTypeAdapter
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.VipWindowResult
import me.simple.ktx.click
import me.simple.nicedialog.NiceDialog
import java.util.Calendar
import kotlin.random.Random
import com.solnevik.mooda.utils.SpanBuilder
import app.ads.DATE_FORMAT
import app.ads.formatCalendar
import app.ads.todayCalendar

/**
 * 限量折扣 弹窗
 */
class LimitDiscountVipDialog(context:Context):NiceDialog(context) {
    private val dialogRootView by lazy {
        findViewById<View>(R.id.rootView)
    }
    private val tvDesc by lazy {
        findViewById<TextView>(R.id.tvDesc)
    }
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }
    private val btnBuy:View by lazy {
        findViewById(R.id.btnBuy)
    }
    private val viewDismiss by lazy {
        findViewById<View>(R.id.dismissView)
    }
    override fun setLayoutRes(): Int = R.layout.dialog_limit_discount_vip

    var onCloseClickListener : (()->Unit)?=null
    var onBuyClickListener: (()->Unit)?=null

    internal val items=arrayListOf<Any>()
    internal val adapter=MultiTypeAdapter(items)

    /**
     * Seeded from DonateStore; onCreateAfter replaces or lowers it before the first display.
     */
    private var remainingCount=DonateStore.residueNum()

    /** Each tick takes a few more off the count and shows it; updateCount posts the next tick. */
    private val countdownTask = Runnable {
        // Drops 1 to 3 per tick and clamps at 0; from 2, a drop of 3 gives 0, which ends the loop.
        remainingCount = maxOf(0L, remainingCount - Random.nextInt(1, 4))
        updateCount(remainingCount)
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        setCancelable(false)

        adapter.register(VipWindowResult.OtherUserData::class.java, VipUserBinder())
        recyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        recyclerView.adapter=adapter

        viewDismiss.click {
            // Saved before dismissing so a later opening on the same day continues from the count
            // that was shown.
            this.saveDonateState()
            dismiss()
            onCloseClickListener?.invoke()
        }

        btnBuy.click {
            this.saveDonateState()
            dismiss()
            onBuyClickListener?.invoke()
        }

        // Both dates use DATE_FORMAT, so plain string equality means they fall on the
        // same day.
        val currentDate=formatCalendar(DATE_FORMAT, Calendar.getInstance())
        val preDate=DonateStore.preCloseTime()
        // A different day starts over at 400 to 500; the same day continues from the stored count
        // less 40 to 60, so 100 becomes 40 to 60.
        if (currentDate != preDate){
            remainingCount=Random.nextInt(400,501).toLong()
        }else{
            remainingCount-=(Random.nextInt(40,61)).toLong()
        }
        // Keeps a low stored count from going negative, e.g. 30 minus 50 shows 0.
        if (remainingCount<0){
            remainingCount=0
        }
        updateCount(remainingCount)
    }

    /**
     * Each call with a positive count posts another countdownTask 1 to 3 seconds later, so calling
     * it while a tick is pending runs two chains at once.
     */
    fun updateCount(count:Long){
        tvDesc.text=SpanBuilder().apply {
            append("限量",ForegroundColorSpan(Color.parseColor("#FF333333")))
            append("1000",ForegroundColorSpan(Color.parseColor("#FF333333")))
            append("单",ForegroundColorSpan(Color.parseColor("#FF333333")))
            append("1",ForegroundColorSpan(Color.parseColor("#FFEC6392")))
            append("折特惠,今日还剩",ForegroundColorSpan(Color.parseColor("#FF333333")))
            append(count.toString(),ForegroundColorSpan(Color.parseColor("#FD9696")))
            append("单!",ForegroundColorSpan(Color.parseColor("#FF333333")))
        }
        if (count<=0){
            dialogRootView.removeCallbacks (countdownTask)
            return
        }
        dialogRootView.postDelayed(countdownTask,Random.nextInt(1,4).toLong()*1000)
    }

    /**
     * 记录捐赠弹窗关闭时的状态
     */
    private fun saveDonateState(){
        DonateStore.residueNum(remainingCount)
        DonateStore.closeTime(formatCalendar(DATE_FORMAT, todayCalendar()))
    }

    companion object{
        const val DEFAULT_COUNT=0
    }
}

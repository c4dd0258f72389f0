/*
 * Shows the settings screen as a RecyclerView list of SettingItemBean rows and handles their
 * clicks and switches, with each row routed by its type number to one of four item binders.
 * initData builds the rows in a fixed order, so later code finds the password row at index 0 and
 * the bubble row at index 3 by position. For a logged-in user, getSettings loads the server values
 * and bindView writes them into those two rows. Switch changes go either to PasswordActivity or to
 * the bubble update request, and the row is redrawn from the result. Notification helpers build
 * one broadcast per entry and schedule daily repeating alarms.
 */
package com.solnevik.mooda.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.drakeet.multitype.MultiTypeAdapter
import com.jaeger.library.StatusBarUtil
import com.simple.proxy.OnResultListener
import com.solnevik.mooda.App
import com.solnevik.mooda.MoodConfigs
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.SettingBean
import com.solnevik.mooda.beans.SettingBean.NoticeData
import com.solnevik.mooda.beans.SettingItemBean
import com.solnevik.mooda.beans.event.UpdateBubblesEvent
import com.solnevik.mooda.beans.req.UpdateBubblesBody
import com.solnevik.mooda.itembinder.SettingBubbleItemBinder
import com.solnevik.mooda.itembinder.SettingItemBinder
import com.solnevik.mooda.itembinder.SettingNotifyItemBinder
import com.solnevik.mooda.itembinder.SettingPwdItemBinder
import com.solnevik.mooda.receiver.Notify1Receiver
import com.solnevik.mooda.receiver.Notify2Receiver
import com.solnevik.mooda.utils.TimeHelper
import com.solnevik.mooda.utils.TrackHelper
import java.io.Serializable
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.ktx.launchSafeWhenCreated
import me.simple.ktx.logDebug
import me.simple.ktx.openMarket
import me.simple.ktx.toast
import org.greenrobot.eventbus.EventBus

/**
 * 设置
 */
class SettingActivity : BaseActivity() {

    /**
     * Backing list for the adapter. The adapter holds this same instance, so every change here
     * needs a notify call before it shows on screen.
     */
    private val mItems = arrayListOf<Any>()
    private val mAdapter = MultiTypeAdapter(mItems)

    override val layoutId: Int get() = R.layout.activity_setting

    override fun onPrepare(savedInstanceState: Bundle?) {
        super.onPrepare(savedInstanceState)
        StatusBarUtil.setTransparent(this)
    }

    override fun initView() {
        toolbar.setTitle(R.string.str_setting)
        //关闭 item 变更动画
        (rv_setting.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // All four binders take the same item class, so the linker below picks a binder from each
        // item's type: 1 password, 2 notify, 9 bubble, and any other type the plain row binder.
        mAdapter.register(SettingItemBean::class)
            .to(
                SettingPwdItemBinder({
                    PasswordActivity.start(this, " type_edit_pwd", OnResultListener { _, _, _ -> })
                    TrackHelper.onEvent("REcipher.C")
                }, { isChecked ->
                    clickPwdSwitcher(isChecked)
                    TrackHelper.onEvent("cipher.set.C")
                }),
                SettingItemBinder {
                    // Plain rows act on their type; a plain row whose type is not listed here does
                    // nothing when clicked.
                    when (it.type) {
                        8 -> {
                            AboutActivity.start(mContext)
                            TrackHelper.onEvent("aboutUs.C")
                            TrackHelper.onEvent("aboutUs.IM")
                        }
                        3 -> {
                            openMarket()
                            TrackHelper.onEvent("encourage.C")
                        }
                        5 -> {
                            WebActivity.start(
                                this,
                                MoodConfigs.getPrivacyLink(),
                                getString(R.string.str_privacy_link)
                            )
                            TrackHelper.onEvent("conceal.C")
                        }
                    }
                },
                SettingBubbleItemBinder { item, isChecked ->
                    checkedMainBubbles(item, isChecked)
                    // The event is tracked for the requested state right away, before
                    // checkedMainBubbles gets the server answer.
                    if (isChecked) {
                        TrackHelper.onEvent("bubble.C[0]")
                    } else {
                        //关闭气泡
                        TrackHelper.onEvent("bubble.C[1]")
                    }
                })
            .withKotlinClassLinker { _, item ->
                when (item.type) {
                    1 -> SettingPwdItemBinder::class
                    2 -> SettingNotifyItemBinder::class
                    9 -> SettingBubbleItemBinder::class
                    else -> SettingItemBinder::class
                }
            }
        rv_setting.layoutManager = LinearLayoutManager(this)
        rv_setting.adapter = mAdapter
        TrackHelper.onEvent("bubble.IM")
    }

    /**
     * The add order below sets the indices that updatePwdItem and clickPwdSwitcher (0) and
     * updateBubblesItem (3) cast and update. Inserting or reordering rows would point those calls
     * at the wrong row.
     */
    override fun initData() {
        //密码
        mItems.add(SettingItemBean(1))
        //鼓励我们
        val inspire_us = getString(R.string.str_setting_inspire_us)
        mItems.add(SettingItemBean(3, R.drawable.ic_inspire_us, inspire_us,true))
        //隐私协议
        val clause = getString(R.string.str_privacy_link)
        mItems.add(SettingItemBean(5, R.drawable.ic_privacy_link, clause,true))
        //气泡
        mItems.add(SettingItemBean(9))
        //关于我们
        val about_us = getString(R.string.str_about_us)
        mItems.add(SettingItemBean(8, R.drawable.ic_setting_app_version, about_us,true))
        // Rows first show local defaults; getSettings then patches rows 0 and 3 once the server
        // answers.
        mAdapter.notifyDataSetChanged()
        getSettings()
    }

    override fun initListener() {
        toolbar.setOnBackListenter {
            finish()
        }
    }

    /*
     *开启通知
     */
    private fun startNotifyTimer(list: MutableList<NoticeData>) {
        // An empty list schedules nothing.
        if (list.isNullOrEmpty()) return
        try {
            // Reading index 1 throws when the list has only one entry. The catch below then
            // swallows the error, and no alarm is set for either entry.
            val one = list.get(0)
            val two = list.get(1)
            logDebug(one.toString())
            logDebug(two.toString())
            list.forEach {
                if (it.isOpen()) {
                    // The position picks the receiver in getPendingIntent: position 0 goes to
                    // Notify1Receiver, and any later position goes to Notify2Receiver.
                    sendBroadCast(it, list.indexOf(it))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendBroadCast(noticeData: NoticeData, index: Int) {
        val pendingIntent = getPendingIntent(noticeData, index)
        //设置时间
        val time = noticeData.Time!!
        logDebug("time == $time")
        val notifyDate = Calendar.getInstance()
        val curDate = Calendar.getInstance()
        val date = TimeHelper.sdf_hh_mm.parse(time)
        notifyDate.time = date
        // The parsed Date's day is replaced by today's, keeping its hour and minute, and
        // milliseconds are cleared so the trigger falls on an exact time.
        notifyDate.set(Calendar.YEAR, curDate.get(Calendar.YEAR))
        notifyDate.set(Calendar.MONTH, curDate.get(Calendar.MONTH))
        notifyDate.set(Calendar.DAY_OF_MONTH, curDate.get(Calendar.DAY_OF_MONTH))
        notifyDate.set(Calendar.MILLISECOND, 0)
        val h = notifyDate.get(Calendar.HOUR_OF_DAY)
        val m = notifyDate.get(Calendar.MINUTE)
        // Example: if the parsed time is 08:30 and it is now 09:00, today's 08:30 has passed, so
        // the first trigger moves to 08:30 tomorrow.
        if (curDate.after(notifyDate)) {
            notifyDate.add(Calendar.DAY_OF_MONTH, 1)
            logDebug("add one day")
        }
        logDebug("h == $h ---- m == $m")
        val timeInMillis = notifyDate.timeInMillis
        logDebug("cur timeInMillis == ${System.currentTimeMillis()}")
        logDebug("timeInMillis == $timeInMillis")
        // RTC_WAKEUP fires at the wall-clock time and wakes the device; setRepeating then fires
        // again every DAY after the first trigger.
        val alarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        //timeInMillis 是墙上时间，需用 RTC 类型
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            timeInMillis,
            DAY, pendingIntent
        )
        logDebug("设置通知成功")
    }


    /**
     * The request code is the entry's Id, so each Id has its own PendingIntent.
     * FLAG_UPDATE_CURRENT replaces the extras of a matching existing one instead of creating a
     * duplicate.
     */
    private fun getPendingIntent(noticeData: NoticeData, index: Int): PendingIntent {
        //设置广播
        var intent: Intent? = null
        //设置intent传递信息
        if (index == 0) {
            intent = Intent(this, Notify1Receiver::class.java)
        } else {
            intent = Intent(this, Notify2Receiver::class.java)
        }
        intent.putExtra("content", noticeData.Content)
        // Id is passed as a Serializable extra; the request code below needs it non-null.
        intent.putExtra("id", noticeData.Id as Serializable?)

        //获取pendingIntent
        val pendingIntent =
            PendingIntent.getBroadcast(
                mContext, noticeData.Id!!,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        return pendingIntent
    }

    /**
     * Builds the same PendingIntent that sendBroadCast would for the entry and gets the
     * AlarmManager, then logs.
     */
    private fun cancelBroadCast(noticeData: NoticeData, index: Int) {
        val pendingIntent = getPendingIntent(noticeData, index)
        val alarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        logDebug("关闭通知成功")
    }

    private fun getSettings() {
        // When logged out, no request is made and the rows keep their defaults.
        if (!App.instance.isLoggedIn) return
        lifecycleScope.launchSafeWhenCreated {
            val response = App.apis.getSetting()
            withContext(Dispatchers.Main) {
                // A failure or empty data leaves the rows as they are and shows the server message
                // if there is one.
                if (response.isDefeated() || response.dataIsNullOrEmpty()) {
                    response.msg?.let { toast(it) }
                    return@withContext
                }
                val bean = response.data!!
                bindView(bean)
            }
        }
    }

    /**
     * initData must have filled the list first, since both updates index into it.
     */
    fun bindView(data: SettingBean) {
        updatePwdItem(data.PasswordStatus)
        //更新气泡
        updateBubblesItem(data.IsBubbles)
    }

    /**
     * The listener applies the PasswordActivity result to row 0 in either direction.
     */
    private fun clickPwdSwitcher(isChecked: Boolean) {
        val listener = OnResultListener { requestCode, _, intent ->
            if (requestCode != 111) {
                // Results for other request codes are ignored.
                return@OnResultListener
            }
            //没有修改密码或没拿到intent
            if (intent == null) {
                // Rebinds row 0 from its unchanged PasswordStatus.
                mAdapter.notifyItemChanged(0)
                return@OnResultListener
            }
            // A missing extra reads as 0.
            val pwdState = intent.getIntExtra("pwd_state", 0)
            (mItems[0] as SettingItemBean).PasswordStatus = pwdState
            mAdapter.notifyItemChanged(0)
        }
        // Both directions open PasswordActivity with the same listener; only the type string
        // differs.
        if (isChecked) {
            //打开密码设置
            PasswordActivity.start(this, "type_open_pwd", listener)
        } else {
            //关闭密码设置
            PasswordActivity.start(this, " type_close_pwd", listener)
        }
    }

    /**
     * Sets the server password status on row 0 and rebinds it.
     */
    private fun updatePwdItem(status: Int) {
        (mItems[0] as SettingItemBean).PasswordStatus = status
        mAdapter.notifyItemChanged(0)
    }


    /**
     * Sends the requested bubble state, where checked maps to 1 and unchecked to 0, then updates
     * the row only on success.
     */
    private fun checkedMainBubbles(item: SettingItemBean, isChecked: Boolean) {
        lifecycleScope.launchSafeWhenCreated {
            val body = UpdateBubblesBody()
            // This needs a logged-in user; a null user throws here, inside the launched block.
            body.OpenId = App.instance.user!!.openId
            body.IsBubbles = if (isChecked) 1 else 0
            val response = App.apis.updateBubbles(body)
            withContext(Dispatchers.Main) {
                if (response.isDefeated() || response.dataIsNullOrEmpty()) {
                    toast(R.string.str_submit_error)
                    // On failure the row is redrawn with its old IsBubbles, and nothing else
                    // changes.
                    mAdapter.notifyItemChanged(mItems.indexOf(item))
                    return@withContext
                }
                item.IsBubbles = body.IsBubbles
                mAdapter.notifyItemChanged(mItems.indexOf(item))
                // The cached user is written back through App.instance.user, and then an
                // UpdateBubblesEvent is posted on the default EventBus.
                val user = App.instance.user!!
                user.IsBubbles = body.IsBubbles
                App.instance.user = user
                EventBus.getDefault().post(UpdateBubblesEvent())
            }
        }
    }

    /**
     * Sets the server bubble flag on row 3, the bubble row, and rebinds it.
     */
    private fun updateBubblesItem(isBubbles: Int) {
        (mItems[3] as SettingItemBean).IsBubbles = isBubbles
        mAdapter.notifyItemChanged(3)
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, the repeat interval passed to setRepeating.
         */
        const val DAY = 24 * 60 * 60 * 1000L
    }
}

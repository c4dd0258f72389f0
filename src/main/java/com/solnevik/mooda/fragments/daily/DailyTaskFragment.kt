/*
 * Shows the user's daily tasks in a list and turns taps on them into navigation, a check-in
 * request or a notification-permission flow. getTasks fetches the task groups, flattens them into
 * one list that the adapter shares, and redraws. A class linker sends the "SignIn" row to the
 * check-in binder and every other row to the generic task binder. A successful check-in, a
 * successful push-task report or an incoming UpdateDailyTaskEvent each reload the list. The
 * fragment stays subscribed to EventBus from initView until onDestroyView, and a request code of
 * 22 links the settings screen to onActivityResult.
 */
package com.solnevik.mooda.fragments.daily

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.CalendarActivity
import com.solnevik.mooda.activities.DailySignDetailActivity
import com.solnevik.mooda.activities.DiaryMoodListActivity
import com.solnevik.mooda.activities.StarMainActivity
import com.solnevik.mooda.beans.event.UpdateAvatarEvent
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.event.UpdateMedalEvent
import com.solnevik.mooda.beans.event.UpdateTaskStatusEvent
import com.solnevik.mooda.beans.event.UpdateUserEvent
import com.solnevik.mooda.beans.req.DailySignBody
import com.solnevik.mooda.beans.req.OpenIdBody
import com.solnevik.mooda.beans.resp.DailyTaskBean
import com.solnevik.mooda.itembinder.DailyTaskItemBinder
import com.solnevik.mooda.itembinder.DailyTaskSignItemBinder
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.textview.StrokeHanTextView
import app.daily.exception.DailyTaskExceptionHandler as LoadingExceptionHandler
import app.dialog.WatchAdDialog
import app.fragment.BaseFragment
import app.coroutine.errors.NetErrorHandler
import androidx.core.app.NotificationManagerCompat as NotificationChecker
import com.solnevik.mooda.utils.SpanBuilder
import me.simple.ktx.logDebug
import timber.log.Timber
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads.formatMidnight
import app.ads.todayMidnight

class DailyTaskFragment : BaseFragment() {
    /**
     * The adapter keeps this same list object, so refreshes must change it in place rather than
     * replace it.
     */
    private val tasks = mutableListOf<DailyTaskBean.TaskData>()
    private val adapter = MultiTypeAdapter(tasks)
    override fun getLayoutId(): Int = R.layout.fragment_daily_task

    override fun initData() {
        getTasks()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // Both binders get click lambdas. In the task binder, the row's key picks the screen to
        // open and the analytics event to send. A key not listed in the when does nothing.
        adapter.register(DailyTaskBean.TaskData::class)
            .to(DailyTaskItemBinder {
                when (it.key) {
                    "CreateDiary" -> {
                        DiaryMoodListActivity.start(requireActivity())
                        logDebug("Daily.mission1.C", "MaiDian")
                        TCAgent.onEvent(App.instance!!, "Daily.mission1.C")
                        MobclickAgent.onEvent(App.instance!!, "Daily.mission1.C")
                        Timber.d("Daily.mission1.C")
                    }
                    "CreateNotes" -> {
                        CalendarActivity.start(requireActivity())
                        logDebug("Daily.mission2.C", "MaiDian")
                        TCAgent.onEvent(App.instance!!, "Daily.mission2.C")
                        MobclickAgent.onEvent(App.instance!!, "Daily.mission2.C")
                        Timber.d("Daily.mission2.C")
                    }
                    "CompletedNotes" -> {
                        CalendarActivity.start(requireActivity())
                        logDebug("Daily.mission3.C", "MaiDian")
                        TCAgent.onEvent(App.instance!!, "Daily.mission3.C")
                        MobclickAgent.onEvent(App.instance!!, "Daily.mission3.C")
                        Timber.d("Daily.mission3.C")

                    }
                    "CreateSecret" -> {
                        StarMainActivity.start(requireActivity())
                        logDebug("Daily.mission4.C", "MaiDian")
                        TCAgent.onEvent(App.instance!!, "Daily.mission4.C")
                        MobclickAgent.onEvent(App.instance!!, "Daily.mission4.C")
                        Timber.d("Daily.mission4.C")
                    }
                    "GetSecret" -> {
                        StarMainActivity.start(requireActivity())
                        logDebug("Daily.mission5.C", "MaiDian")
                        TCAgent.onEvent(App.instance!!, "Daily.mission5.C")
                        MobclickAgent.onEvent(App.instance!!, "Daily.mission5.C")
                        Timber.d("Daily.mission5.C")
                    }
                    "SecretLike" -> {
                        StarMainActivity.start(requireActivity())
                        logDebug("Daily.mission6.C", "MaiDian")
                        TCAgent.onEvent(App.instance!!, "Daily.mission6.C")
                        MobclickAgent.onEvent(App.instance!!, "Daily.mission6.C")
                        Timber.d("Daily.mission6.C")
                    }
                    "SecretComments" -> {
                        StarMainActivity.start(requireActivity())
                        logDebug("Daily.mission7.C", "MaiDian")
                        TCAgent.onEvent(App.instance!!, "Daily.mission7.C")
                        MobclickAgent.onEvent(App.instance!!, "Daily.mission7.C")
                        Timber.d("Daily.mission7.C")
                    }
                    "Share" -> {
                        DiaryMoodListActivity.start(requireActivity())
                        logDebug("Daily.mission8.C", "MaiDian")
                        TCAgent.onEvent(App.instance!!, "Daily.mission8.C")
                        MobclickAgent.onEvent(App.instance!!, "Daily.mission8.C")
                        Timber.d("Daily.mission8.C")
                    }
                    "OpenPush" -> {
                        // If notifications are already allowed, the push task is reported at once.
                        // Otherwise the user is sent to settings, and onActivityResult reports it
                        // later.
                        val hasPermission = NotificationChecker.from(App.instance!!).areNotificationsEnabled()
                        if (hasPermission) {
                            completePushTask()
                        } else {
                            val activity = requireActivity()
                            // 22 is the request code for returning from the notification settings
                            try {
                                // From API 26 on, the app's own notification page is opened with
                                // its package name and uid. Older versions fall back to the
                                // general settings screen.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    val intent = Intent()
                                    intent.action =
                                        "android.settings.APP_NOTIFICATION_SETTINGS"
                                    intent.putExtra("android.provider.extra.APP_PACKAGE",
                                        activity.packageName)
                                    intent.putExtra("app_uid",
                                        activity.applicationInfo.uid)
                                    startActivityForResult(
                                        intent,
                                        22)
                                } else {
                                    startActivityForResult(
                                        Intent(Settings.ACTION_SETTINGS),
                                        22)
                                }
                            }catch (ex : Exception){
                                ToastUtils.showShort("打开设置页面失败，请手动前往设置页面")
                            }
                        }
                        // These analytics events fire on every tap of the push task, whether or
                        // not settings were opened.
                        logDebug("Daily.mission9.C", "MaiDian")
                        TCAgent.onEvent(App.instance!!, "Daily.mission9.C")
                        MobclickAgent.onEvent(App.instance!!, "Daily.mission9.C")
                        Timber.d("Daily.mission9.C")
                    }
                }
            }, DailyTaskSignItemBinder {
                // A row that is already checked in only opens the check-in detail screen.
                // Otherwise a check-in request is sent for today.
                when {
                    it.isComplete -> {
                        val context = requireActivity()
                        context.startActivity(Intent(context, DailySignDetailActivity::class.java))
                    }
                    else -> {
                        // This handler is built with the fragment and is keyed as the coroutine's
                        // exception handler, so failures thrown inside the launch go to it.
                        val handler = LoadingExceptionHandler(CoroutineExceptionHandler.Key, this)
                        showLoading()
                        // The request carries today's midnight, formatted by formatMidnight, and
                        // the constant 1.
                        val body = DailySignBody(formatMidnight(todayMidnight()), 1)
                        launch(handler) {
                            val response = withContext(Dispatchers.IO) {
                                App.mainApi.createSignIn(body)
                            }
                            // Loading is hidden here, after the network call returns, on both the
                            // failure and the success path.
                            hideLoading()
                            when {
                                // On failure the server's message is shown and the list is not
                                // reloaded.
                                response.isFailure -> {
                                    ToastUtils.showShort(response.msg)
                                }
                                else -> {
                                    ToastUtils.showShort("签到成功")
                                    // The list is reloaded so the "SignIn" row picks up its new
                                    // completed state.
                                    getTasks()
                                    // the streak counts toward the check-in medal and frame
                                    UpdateMedalEvent().postEvent()
                                    UpdateAvatarEvent().postEvent()
                                    // The result dialog is filled in after show(): title,
                                    // ad-button text, streak, current coin balance and button
                                    // action.
                                    WatchAdDialog(requireActivity()).also { dlg ->
                                        dlg.show()
                                        dlg.findViewById<StrokeHanTextView>(R.id.tvTitle).text =
                                            "签到成功"
                                        dlg.setAdText("补签")
                                        dlg.findViewById<HanTextView>(R.id.tvDesc).text =
                                            SpanBuilder().apply {
                                                append("连续签到", ForegroundColorSpan(Color.parseColor("#9F6B4A")))
                                                // signInDays comes from the row that was tapped,
                                                // which was read before today's check-in, so one is
                                                // added. For example, a stored 4 is shown as a 5-day
                                                // streak.
                                                append("${it.signInDays + 1}", ForegroundColorSpan(Color.parseColor("#FF5050")))
                                                append("天", ForegroundColorSpan(Color.parseColor("#9F6B4A")))
                                            }
                                        dlg.setCoinText(
                                            "当前滚滚币余额：${
                                                App.instance!!.user?.goldNum
                                            }"
                                        )
                                        // Tapping the ad button closes the dialog and opens the
                                        // check-in detail screen.
                                        dlg.setWatchAdClickListener {
                                            dlg.dismiss()
                                            val context = requireActivity()
                                            context.startActivity(Intent(context, DailySignDetailActivity::class.java))
                                        }
                                        // The task-status and user events are posted while the
                                        // dialog is still open.
                                        UpdateTaskStatusEvent().postEvent()

                                        UpdateUserEvent().postEvent()

                                    }
                                }
                            }
                        }
                        // These analytics events fire as soon as the check-in is started, before
                        // the server answers, on every tap of an unchecked row.
                        logDebug("Daily.register.C ---- 1", "MaiDian")
                        TCAgent.onEvent(App.instance!!, "Daily.register.C", "1")
                        MobclickAgent.onEvent(App.instance!!, "Daily.register.C", "1")
                        Timber.d("Daily.register.C ---- 1")
                    }
                }
            }).withKotlinClassLinker { _, item ->
                when (item.key) {
                    "SignIn" -> DailyTaskSignItemBinder::class
                    else -> DailyTaskItemBinder::class
                }
            }
        // The RecyclerView is looked up twice, once to set the vertical LinearLayoutManager and
        // once to attach the shared adapter.
        requireView().findViewById<RecyclerView>(R.id.rvDailyTask)
            .layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rvDailyTask)
            .adapter = adapter
    }

    override fun initListener() {

    }


    /**
     * Loads the task groups on Dispatchers.IO and then replaces the rows. Check-in, push reporting
     * and the EventBus subscriber all call it.
     */
    private fun getTasks() {
        launch(DailyTaskExceptionHandler(CoroutineExceptionHandler.Key)) {
            val response =
                withContext(Dispatchers.IO) { return@withContext App.mainApi.getUserTaskList() }
            when {
                // A failed response leaves the old rows on screen and shows no message.
                response.isFailure -> {

                }
                else -> {
                    // Groups with null taskData add no rows. For example, groups holding 2, null
                    // and 3 tasks give 5 rows, in group order.
                    val list = response.data!!.flatMap {
                        return@flatMap it.taskData ?: emptyList()
                    }
                    // The list is cleared and refilled in place, and the adapter is fully redrawn,
                    // because the adapter holds this list object.
                    tasks.clear()
                    tasks.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Tells the server that push notifications are on. On success it reloads the tasks and posts
     * UpdateUserEvent, and on failure it shows the server's message.
     */
    private fun completePushTask() {
        launch(DailyTaskExceptionHandler(CoroutineExceptionHandler.Key)){
            val response =
                withContext(Dispatchers.IO) { return@withContext App.mainApi.completeTaskByOpenPush(OpenIdBody()) }
            when {
                response.isFailure -> {
                    ToastUtils.showShort(response.msg)
                }
                else -> {
                    getTasks()
                    UpdateUserEvent().postEvent()

                }
            }
        }

    }



    /**
     * The key passed in is CoroutineExceptionHandler.Key, so coroutines started with this element
     * treat it as their exception handler. It hands uncaught errors from getTasks and
     * completePushTask to NetErrorHandler.handleError.
     */
    class DailyTaskExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Every uncaught failure of getTasks and completePushTask is passed to ErrorReporter; the task list keeps its
         * old rows.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetErrorHandler.handleError(exception, true)
        }


    }

    /**
     * This runs on the main thread, so the reload is started from the main thread and the adapter
     * is redrawn from there. It also passes an UpdateUserEvent on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: UpdateDailyTaskEvent) {
        getTasks()
        UpdateUserEvent().postEvent()
    }

    /**
     * Only the request code and the current permission state are checked. resultCode and data are
     * ignored, so leaving settings without granting reports nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The push task is reported only on return from the notification settings, and only when
        // notifications are now allowed.
        if (requestCode == 22 && NotificationChecker.from(App.instance!!).areNotificationsEnabled()) {
            completePushTask()
        }
    }

    override fun onDestroyView() {
        // This pairs with the register call in initView. EventBus refuses a second registration of
        // the same subscriber, so the two calls must stay matched to the view's lifecycle.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}

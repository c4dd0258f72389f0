/*
 * Screen that lets a user pick one of three report reasons for an item and submit the report. It
 * is opened through start, which stores the id and type extras that mId and mType read lazily;
 * initView checks them and closes the screen if they are invalid. The chosen reason lives in
 * reportType; clicking any row updates it and redraws every row. Submitting sends a ReportBody off
 * the main thread, and both backing out and a successful submit log an analytics event.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import me.simple.building.BuildingHolder
import com.blankj.utilcode.util.ToastUtils
import com.tendcloud.tenddata.TCAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.req.ReportBody
import me.simple.ktx.singleClick
import kotlinx.coroutines.CoroutineExceptionHandler
import app.handler.ReportErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import me.simple.building.BuildingRecyclerView
import com.jaeger.library.StatusBarUtil
import me.simple.ktx.logDebug
import app.ads.currentUserOpenId

class ReportActivity:BaseActivity(){

    private fun refreshReportList(){
        getRv().adapter?.notifyDataSetChanged()
    }

    private fun getRv(): BuildingRecyclerView {
        return findViewById(R.id.reportBrv)
    }

    /**
     * Compares the row's fixed reason code with reportType, so with reportType 2 only the second
     * row gets the selected drawable and the others get the unselected one.
     */
    private fun BuildingHolder.bindReasonHolder(i:Int) {
        if(reportType == i){
            setImageResource(R.id.ivReportSelectedState, R.drawable.svg_selected)
        }else{
            setImageResource(R.id.ivReportSelectedState, R.drawable.svg_un_selected)
        }
    }
    /**
     * Defaults to 1, so the first row starts selected and a submit without any tap still carries a
     * reason.
     */
    var reportType = 1
    val mId by lazy { intent.getStringExtra(EXTRA_ID) }
    /**
     * Yields -1 when the extra is absent, which the check in initView treats as invalid.
     */
    val mType by lazy { intent.getIntExtra(EXTRA_TYPE, -1) }
    override val layoutId: Int
        get() = R.layout.report_layout
    override fun initView() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setTranslucent(this)
        // Each row's lambdas capture their own constant code (1, 2 or 3). A click refreshes the
        // whole list because the previously selected row must also switch its icon.
        getRv().addItem(R.layout.item_report_reason).onBind { h ->
            h.setText(R.id.tvReportReasonName, "不当言论或谩骂")
            h.bindReasonHolder(1)
        }.onItemClick {
            reportType = 1
            refreshReportList()
        }
        getRv().addItem(R.layout.item_report_reason).onBind { h ->
            h.setText(R.id.tvReportReasonName, "发布色情或违法信息")
            h.bindReasonHolder(2)
        }.onItemClick {
            reportType = 2
            refreshReportList()
        }
        getRv().addItem(R.layout.item_report_reason).onBind { h ->
            h.setText(R.id.tvReportReasonName, "存在其他违规情况")
            h.bindReasonHolder(3)
        }.onItemClick {
            reportType = 3
            refreshReportList()
        }
        getRv().setUp()
        // An empty or null id, or a negative type such as the -1 default, shows an error toast and
        // closes the screen before any title is set.
        if(mId.isNullOrEmpty() || mType < 0){
            ToastUtils.showShort("参数错误 ")
            finish()
        }else{
            // Type 1 picks the first title, and any other non-negative type picks the second.
            val statusText = if(mType == 1){
                "你为什么要举报这篇稿件呢"
            }else{
                "你为什么要举报这条评论呢"
            }
            findViewById<TextView>(R.id.tvReportTitle).text = statusText
        }

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivReportBack).singleClick {
            onBackPressed()
        }
        findViewById<Button>(R.id.btnReport).singleClick {
            report()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Logs label 0 after the default back handling, which sets backing out apart from the
        // reason codes 1 to 3 logged on success.
        reportStatistics(type = 0)
    }

    override fun initData() {

    }


    private fun ReportActivity.report() {
        // When the app reports the user as logged out, the button does nothing.
        if (!App.instance!!.isLoggedOut) {
            val openId = currentUserOpenId.orEmpty()
            // Any thrown error hides the loading view and is shown to the user.
            launch(ReportErrorHandler(CoroutineExceptionHandler, this)) {
                showLoading()
                val body = ReportBody(openId, mId, mType, reportType)
                // The network call runs on the IO dispatcher so the main thread stays free while
                // the loading view is shown.
                val response = withContext(Dispatchers.IO) {
                    App.mainApi.reportSecret(body)
                }
                // Reached only when the call returns. A thrown error skips this line and goes to
                // the handler instead.
                hideLoading()
                if (response.isFailure()) {
                    ToastUtils.showShort(response.getMsg())
                } else {
                    ToastUtils.showShort("举报成功")
                    finish()
                    // Logs the chosen reason code, so the label is "1", "2" or "3".
                    reportStatistics(type = reportType)
                }
            }
        }
    }

    private fun reportStatistics(type: Int) {
        // The event name is the same for every outcome. Only the label carries the type, for
        // example "0" on back.
        val event = "Report.column.C"
        val label = "$type"
        logDebug("$event ---- $label", "MaiDian")
        TCAgent.onEvent(App.instance!!, event, label)
        Timber.d("$event ---- $label")
    }

    companion object{
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_ID = "extra_id"

        /**
         * The caller must pass a non-empty id and a non-negative type, or the screen closes as
         * soon as it initialises.
         */
        fun start(context: Context, id: String, type: Int) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }
    }


}

package com.solnevik.mooda.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.PayItemBean
import com.solnevik.mooda.itembinder.PayItemBinder

/**
 * Bottom sheet that only picks the payment channel: "1" WeChat, "2" Alipay. The chosen type goes
 * to onPayTypeSelected and the dialog closes; creating the order and paying is the caller's job
 * (PayUtils.createOrder, PayManager.pay), so nothing here marks anyone as paid.
 */
class PayDialog(
    context: Context,
    private val onPayTypeSelected: (payType: String) -> Unit
) : Dialog(context) {

    private val items = mutableListOf<Any>(
        PayItemBean("1", R.drawable.ic_weixin, "微信支付"),
        PayItemBean("2", 0, "支付宝支付")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val adapter = MultiTypeAdapter(items)
        adapter.register(PayItemBean::class, PayItemBinder { item ->
            dismiss()
            onPayTypeSelected(item.payType)
        })
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            setBackgroundColor(Color.WHITE)
            this.adapter = adapter
        }
        setContentView(recyclerView)
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            w.setGravity(Gravity.BOTTOM)
        }
    }
}

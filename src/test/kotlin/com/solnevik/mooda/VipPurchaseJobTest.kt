package com.solnevik.mooda

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.activities.VipActivity
import com.solnevik.mooda.activities.vip.DonateActivity
import com.solnevik.mooda.dialogs.PayDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs H2 (buying VIP on the native VIP page creates an order, and nothing here ever pays it) and H3 (the donate page's prices). */
@RunWith(MoodaTestRunner::class)
class VipPurchaseJobTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun buyWithWeChat_orderStaysUnpaid_donatePriceChosen() {
        signIn()
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        vip.findViewById<View>(R.id.ivVip).performClick()
        val pay = ShadowDialog.getLatestDialog() as PayDialog
        shadowOf(Looper.getMainLooper()).idle()
        // the row of WeChat pay: its title and its pay button
        (findText(pay.window!!.decorView, "微信支付").parent as View).findViewById<View>(R.id.btnPay).performClick()
        idleUntil("the pay answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("支付订单信息不存在", ShadowToast.getTextOfLatestToast())
        assertFalse(App.instance.user!!.isUsefulVip())
        assertFalse(vip.isFinishing)

        // H3: the donate page lists GetVipConfig's prices; the permanent one is chosen first, a tap chooses another
        val donate = Robolectric.buildActivity(DonateActivity::class.java).setup().get()
        val page = donate.findViewById<RecyclerView>(R.id.brv_container)
        fun prices() = findRow(page) { it.findViewById<View>(R.id.rv_container) != null }.findViewById<RecyclerView>(R.id.rv_container)
        idleUntil("the prices") { prices().childCount == 2 }
        val permanentDesc = donate.findViewById<View>(R.id.view_permanent_vip_desc)
        assertEquals(View.VISIBLE, permanentDesc.visibility)
        prices().getChildAt(0).performClick() // the monthly price
        assertEquals(View.GONE, permanentDesc.visibility)
    }
}

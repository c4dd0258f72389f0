/*
 * Picker dialog for the first day of the week, with two labels on a wheel and text preselected
 * when it matches one of them. Confirming writes the choice to AppConfig, posts
 * ChangeWeekFirstDayEvent on the default EventBus, passes the chosen label to the caller,
 * dismisses the dialog and records a tracking event.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.event.ChangeWeekFirstDayEvent
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.widget.datepicker.setWheelStyle
import me.simple.ktx.singleClick
import me.simple.nicedialog.NiceDialog
import org.greenrobot.eventbus.EventBus

class WeekFirstDayDialog(val text: String, context: Context) : NiceDialog(context) {


    private val mItems = arrayListOf("周一", "周日")

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        val wheelView = findViewById<WheelView>(R.id.wheelView)
        wheelView.setWheelStyle()
        wheelView.adapter = ArrayWheelAdapter(mItems)

        // If text matches neither label, the wheel stays at its default position.
        mItems.forEachIndexed { index, s ->
            if (s == text) {
                wheelView.currentItem = index
            }
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Binds the confirm icon at call time, so it needs the layout to be inflated already.
     */
    fun setOnSureClickListener(onSure: (String) -> Unit) {
        findViewById<ImageView>(R.id.ivSure).singleClick {
            val wheelView = findViewById<WheelView>(R.id.wheelView)
            // Index 0 maps to 1 and index 1 maps to 0. A nonzero value is passed as true to
            // updateWeekFirstDayIsMonday, and the same number goes into the tracking keys, for
            // example weekFB.C[1].
            val value = if (wheelView.currentItem == 0) 1 else 0

            AppConfig.updateWeekFirstDayIsMonday(value != 0)
            // Posted after the config update, so subscribers that read AppConfig see the new
            // setting.
            EventBus.getDefault().post(ChangeWeekFirstDayEvent())
            onSure(mItems[findViewById<WheelView>(R.id.wheelView).currentItem])
            dismiss()

            TrackHelper.onEvent("weekFB.C[$value]", "weekFB.im[$value]")
        }
    }

    override fun setLayoutRes() = R.layout.dialog_week_first_day
}

/*
 * A wheel picker with two week-start labels. It preselects the label equal to text and closes when
 * its icon is tapped. If no label matches text, the wheel stays at its default item.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import me.simple.nicedialog.NiceDialog
import com.contrarywind.view.WheelView
import com.solnevik.mooda.R
import com.solnevik.mooda.widget.datepicker.setWheelStyle
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter

class WeekStartDialog(private val text: String,context: Context) : NiceDialog(context) {

    override fun setLayoutRes(): Int = 2131492990

    override fun onCreateAfter(bundle: Bundle?) {

       findViewById<WheelView>(R.id.wheelView).setWheelStyle()
       // The adapter is set before currentItem, so the index refers to an entry that is already
       // loaded.
       findViewById<WheelView>(R.id.wheelView).adapter = ArrayWheelAdapter(weekItems)
       // Matching is by exact string equality; because the two labels differ, at most one index is
       // selected.
       weekItems.forEachIndexed { index, s ->
          if (s == text){
             findViewById<WheelView>(R.id.wheelView).currentItem = index
          }
       }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View){
        dismiss()
    }

    private val weekItems = arrayListOf("周一","周日")

}

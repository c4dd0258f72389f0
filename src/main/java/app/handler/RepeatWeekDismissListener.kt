/*
 * Popup dismiss listener that writes a summary of the chosen repeat weekdays into tvRepeatWeek on
 * the note screen.
 */
package app.handler

import android.widget.TextView
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.AddOrUpdateNoteActivity
import com.solnevik.mooda.beans.item.RepeatWeekItem
import razerdp.basepopup.BasePopupWindow

/**
 * 备忘录重复展示监听器
 * @property activity AddOrUpdateNoteActivity
 * @param activity AddOrUpdateNoteActivity
 */
class RepeatWeekDismissListener(private val activity: AddOrUpdateNoteActivity):BasePopupWindow.OnDismissListener() {
    override fun onDismiss() {
        // 选满七天时显示"每天"，否则列出选中的星期
        if(activity.selectedWeekIndexes.size>6){
            activity.findViewById<TextView>(R.id.tvRepeatWeek).text="每天"
        }else{
            val sb= StringBuilder()
            activity.repeatWeekItems.forEach { it: RepeatWeekItem ->
                if (it.isSelected) {
                    sb.append(it.name)
                    // Each name gets a trailing space; for example, two selected items A and C
                    // yield "A C ". With none selected, the text becomes empty.
                    sb.append(" ")
                }
            }
            activity.findViewById<TextView>(R.id.tvRepeatWeek).text=sb.toString()
        }
    }
}

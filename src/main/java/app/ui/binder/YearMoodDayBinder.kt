/*
 * Binds one day cell of a month grid. It always writes the day number, then shows either that
 * number, when the day has no diary, or a mood face image loaded from the diary's face extras.
 * Both branches set the visibility of both views, so a recycled cell cannot keep the state it
 * showed before.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.ext.loadStatic
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.YearMoodItemBean

class YearMoodDayBinder : ItemViewBinder<YearMoodItemBean.MonthItemBean.DayItemBean, YearMoodDayBinder.DayViewHolder>() {

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivMood = itemView.findViewById<ImageView>(R.id.mood_image)
        val tvDayOfMonth = itemView.findViewById<TextView>(R.id.dayOfMonth)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DayViewHolder {
        val view = inflater.inflate(R.layout.item_year_mood_day, parent, false)
        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayViewHolder, item: YearMoodItemBean.MonthItemBean.DayItemBean) {
        val data = item
        // The day number is written even when a face image will hide it.
        holder.tvDayOfMonth.text = data.dayOfMonth
        val diary = data.diary
        if(diary == null) {
            holder.tvDayOfMonth.visible()
            holder.ivMood.gone()
        } else {
            holder.tvDayOfMonth.gone()
            holder.ivMood.visible()
            // With no faceExtras the image view is still shown, but cleared of any earlier face.
            diary.getFaceExtras()?.apply {
                // loadStatic receives the face extras' imgUrl as the image source.
                holder.ivMood.loadStatic(this.imgUrl)
            } ?: holder.ivMood.setImageDrawable(null)
        }

    }
}

/*
 * Binds one month card: it shows the year and the month (with a 月 suffix) from the item's
 * calendar, then fills a five-column grid of day cells through a MultiTypeAdapter over the item's
 * day list. Before the grid is attached, the bind rebuilds the shared pickedSlots set, so that set
 * always matches the month that was bound most recently.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.MoodFaceListItemBean
import java.util.Random
import app.ads.getMonthValue
import app.ads.getYear

class MoodFaceItemBinder : ItemViewBinder<MoodFaceListItemBean, MoodFaceItemBinder.MoodFaceViewHolder>() {

    companion object {
        // One randomly picked cell for each row of five in the day grid
        @JvmField
        val pickedSlots: MutableSet<Int> = mutableSetOf()
    }

    class MoodFaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val yearText = itemView.findViewById<TextView>(R.id.yearText)
        val monthText = itemView.findViewById<TextView>(R.id.monthText)
        val gridView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.grid_view)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MoodFaceViewHolder {
        val view = inflater.inflate(R.layout.item_mood_face_list, parent, false)
        return MoodFaceViewHolder(view).also {
            // Five columns here match the rows of five that onBindViewHolder uses when it picks
            // slots.
            it.gridView.layoutManager = GridLayoutManager(parent.context, 5)
        }
    }

    override fun onBindViewHolder(holder: MoodFaceViewHolder, item: MoodFaceListItemBean) {
        val date = item.calendar
        val year = getYear(date)
        val month = getMonthValue(date)
        holder.yearText.text = "$year"
        holder.monthText.text = "${month}月"
        pickedSlots.clear()
        // There are six disjoint rows of five, so the set always ends with exactly six indices
        // between 0 and 29. For example, round 2 gives start 10 and picks an index from 10 to 14.
        repeat(6) {
            val start = (it * 5)
            val targetIndex = start + Random().nextInt(5)
            pickedSlots.add(targetIndex)
        }
        // A new adapter is built on each bind, so no day-cell state carries over from the month
        // this holder showed before.
        val gridAdapter = MultiTypeAdapter(item.dayList)
        gridAdapter.register(MoodFaceListItemBean.DayItemBean::class, MoodFaceListDayItemBinder())
        holder.gridView.adapter = gridAdapter
    }
}

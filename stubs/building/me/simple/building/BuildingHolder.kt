/** Stand-in for BuildingRecyclerView's holder (simplepeng, not served): finds and sets views of one row. */
package me.simple.building

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class BuildingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <T : View> getView(@IdRes id: Int): T? = itemView.findViewById(id)

    fun setText(@IdRes id: Int, text: CharSequence?) {
        itemView.findViewById<TextView>(id).text = text
    }

    fun setImageResource(@IdRes id: Int, @DrawableRes resId: Int) {
        itemView.findViewById<ImageView>(id).setImageResource(resId)
    }
}

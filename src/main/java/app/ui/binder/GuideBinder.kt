/*
 * Binds onboarding guide pages. Each GuideItem gives a background resource, which is passed to the
 * app's load extension, and an optional indicator resource, which is set directly on the indicator
 * image.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.ext.load
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.GuideItem

class GuideBinder : ItemViewBinder<GuideItem, GuideBinder.GuideHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GuideHolder {
        val view = inflater.inflate(R.layout.item_guide, parent, false)
        return GuideHolder(view)
    }

    override fun onBindViewHolder(holder: GuideHolder, item: GuideItem) {
        holder.ivBackground.load(item.bgResId)
        // Set only when present; a null clears the indicator view.
        item.indicatorResId?.apply {
            holder.ivIndicator.setImageResource(this)
        } ?: holder.ivIndicator.setImageDrawable(null)
    }

    /**
     * Both image views are found once, when the holder is created.
     */
    class GuideHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivBackground: ImageView = itemView.findViewById(R.id.ivBackground)
        val ivIndicator: ImageView = itemView.findViewById(R.id.ivIndicator)
    }
}

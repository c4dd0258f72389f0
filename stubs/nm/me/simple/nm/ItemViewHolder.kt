/** Stand-in for nice-module's ItemViewHolder (simplepeng, not served): a plain RecyclerView holder of one item view. */
package me.simple.nm

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/** Stand-in for BuildingRecyclerView's row (simplepeng, not served): one layout with its bind and click callbacks. */
package me.simple.building

import androidx.annotation.LayoutRes

class BuildingItem(@LayoutRes val layoutRes: Int) {

    var itemTag: String? = null
        private set

    /** Whether ItemListDecor draws a divider below this row. */
    internal var divider = false

    internal var bindBlock: ((BuildingHolder) -> Unit)? = null
    internal var clickBlock: ((BuildingHolder) -> Unit)? = null

    /** Applies the default row setup: a divider below the row. */
    fun config(): BuildingItem = apply { divider = true }

    /** Tag used by BuildingRecyclerView.notifyItemChanged(tag). */
    fun setTag(tag: String): BuildingItem = apply { itemTag = tag }

    fun onBind(block: (BuildingHolder) -> Unit): BuildingItem = apply { bindBlock = block }

    fun onItemClick(block: (BuildingHolder) -> Unit): BuildingItem = apply { clickBlock = block }

    fun onClick(block: (BuildingHolder) -> Unit): BuildingItem = onItemClick(block)
}

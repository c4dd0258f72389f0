/*
 * RecyclerView that builds its rows from a list of BuildingItem entries, one per layout resource.
 * The same list is passed to a divider decoration, an adapter and a vertical LinearLayoutManager.
 * Add items with addItem before calling setUp, and call setUp only once, because a second call
 * adds another decoration.
 */
package me.simple.building

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BuildingRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {

    val items = mutableListOf<BuildingItem>()

    /**
     * Appends a row for layoutRes at the end of items and returns it so the caller can configure
     * it further.
     */
    fun addItem(layoutRes: Int): BuildingItem {
        val item = BuildingItem(layoutRes)
        items.add(item)
        return item
    }

    fun setUp() {
        addItemDecoration(ItemListDecor(items))
        layoutManager = LinearLayoutManager(context)
        adapter = ItemAdapter(items)
    }

    /**
     * Rebinds every row whose tag, set with BuildingItem.setTag, equals [tag].
     */
    fun notifyItemChanged(tag: String) {
        // List indexes are used as adapter positions, and every matching row is notified. Before
        // setUp the adapter is null, so this does nothing.
        items.forEachIndexed { i, item -> if (item.itemTag == tag) adapter?.notifyItemChanged(i) }
    }
}

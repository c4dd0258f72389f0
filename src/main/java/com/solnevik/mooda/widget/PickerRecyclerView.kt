/*
 * Vertical picker list of strings. Each constructor registers PickerItemBinder for String items
 * and then attaches pickerLayoutManager and pickerAdapter. populateRange fills items with
 * consecutive numbers as text, and selections come from the layout manager through
 * setOnSelectListener.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import me.simple.nm.ItemViewHolder

class PickerRecyclerView : RecyclerView {
    /**
     * Property initializers run after the RecyclerView superclass constructor and before each
     * constructor body, so context is already set here.
     */
    val pickerLayoutManager = PickerLayoutManager(context, this, RecyclerView.VERTICAL, false, 5, 0.3f, true)
    val items = mutableListOf<String>()
    /**
     * The adapter holds this same list, so populateRange changes it in place and then notifies.
     */
    val pickerAdapter = MultiTypeAdapter(items)

    constructor(context: Context) : super(context) {
        pickerAdapter.register(String::class, PickerItemBinder())
        setLayoutManager(pickerLayoutManager)
        setAdapter(pickerAdapter)
    }

    /**
     * Both ends are inclusive: (1, 12) gives the 12 strings "1" to "12"; a start greater than end
     * leaves the list empty.
     */
    fun populateRange(start: Int, end: Int) {
        items.clear()
        var s = start
        while (s <= end) {
            items.add(s.toString())
            s++
        }
        pickerAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces any earlier listener; the position is passed through as given, so callers look it
     * up in items to get the value.
     */
    fun setOnSelectListener(onSelect: (view: View, position: Int) -> Unit) {
        pickerLayoutManager.onSelectListener = { view, position ->
            onSelect.invoke(view, position)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        pickerAdapter.register(String::class, PickerItemBinder())
        setLayoutManager(pickerLayoutManager)
        setAdapter(pickerAdapter)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr) {
        pickerAdapter.register(String::class, PickerItemBinder())
        setLayoutManager(pickerLayoutManager)
        setAdapter(pickerAdapter)
    }

    /**
     * Binds each string as the text of tv_pickerItem in the item_picker layout.
     */
    class PickerItemBinder : ItemViewBinder<String, ItemViewHolder>() {
        override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ): ItemViewHolder {
            val root = inflater.inflate(R.layout.item_picker, parent, false)
            return ItemViewHolder(root)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, item: String) {
            holder.itemView.findViewById<TextView>(R.id.tv_pickerItem).text = item
        }


    }
}

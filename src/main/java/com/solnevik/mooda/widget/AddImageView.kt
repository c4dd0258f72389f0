/*
 * A three-column grid RecyclerView for picking up to maxCount images. The items list mixes image
 * path strings with an AddPlaceholder tile, and MultiTypeAdapter sends each entry to
 * ImageItemBinder or AddImageItemBinder. Images can be reordered by drag, with vibration on
 * pick-up, release and each move, but the placeholder can neither be dragged nor dropped on.
 * Tapping the placeholder calls onAddImageItemClickListener, and the delete button removes an
 * image and brings the placeholder back once space frees up. The images property reads the strings
 * back in their current order and replaces the whole list on write.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.singleClick
import com.solnevik.mooda.ext.load
import com.blankj.utilcode.util.VibrateUtils
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import me.simple.nm.ItemViewHolder
import kotlinx.android.synthetic.main.item_selectable_img.view.*
import java.util.Collections

class AddImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Backing list shared with the adapter; when present, the placeholder stays last because drags
     * never move it or target it.
     */
    private val items = mutableListOf<Any>()

    private val adapter = MultiTypeAdapter(items).apply {
        register(AddPlaceholder::class, AddImageItemBinder())
        register(String::class, ImageItemBinder())
    }

    var images: List<String>?
        get() {
            // Filters out the placeholder and returns a fresh list of paths in display order.
            val back = arrayListOf<String>()
            items.forEach {
                if (it is String) {
                    back.add(it)
                }
            }
            return back
        }
        set(list) {
            // Null or empty input is ignored, so this setter cannot clear existing images.
            if(list.isNullOrEmpty())return
            items.clear()
            items.addAll(list)
            // Nine paths with maxCount 9 show no add tile; more paths than maxCount are kept as
            // given, not trimmed.
            if (items.size < maxCount) {
                items.add(AddPlaceholder())
            }
            adapter.notifyDataSetChanged()
        }

    /**
     * Read only when images is set or an image is deleted; changing it does not re-check the
     * current items.
     */
    var maxCount = 9

    init {
        items.add(AddPlaceholder())
        layoutManager = GridLayoutManager(context, 3)
        setAdapter(adapter)
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
                // A zero flag set makes the add tile undraggable.
                return if (viewHolder is AddImageViewHolder) {
                    0
                } else {
                    val dragFlags =
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END
                    // Swipe flags are 0, so onSwiped never fires.
                    makeMovementFlags(dragFlags, 0)
                }
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: ViewHolder,
                target: ViewHolder
            ): Boolean {
                // Refusing the placeholder as a drop target keeps it at the end.
                if (target is AddImageViewHolder) {
                    return false
                }
                vibrate()
                val srcPosition = viewHolder.adapterPosition
                val targetPosition = target.adapterPosition
                // Swaps the entries in the shared list so the order returned by images matches the
                // screen.
                Collections.swap(items, srcPosition, targetPosition)
                adapter.notifyItemMoved(srcPosition, targetPosition)
                return true
            }

            override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // Fires on each selection change, including the return to idle, so pick-up and
                // release both vibrate.
                vibrate()
            }

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            }

        }).attachToRecyclerView(this)
    }

    inner class ImageItemBinder : ItemViewBinder<String, ItemViewHolder>() {
        override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): ItemViewHolder {
            val item = inflater.inflate(R.layout.item_selectable_img, parent, false)
            return ItemViewHolder(item)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, item: String) {
            with(holder.itemView) {
                ivItem.load(item)
                ivDelImg.singleClick {
                    // Looked up by value at click time because bound positions shift after drags
                    // and deletes; with duplicate paths, indexOf finds the first.
                    val pos = items.indexOf(item)
                    if (pos >= 0) {
                        items.removeAt(pos)
                        adapter.notifyItemRemoved(pos)
                        // Restores a missing add tile once below maxCount; for example, 9 images
                        // at maxCount 9 become 8 images plus the tile.
                        if (items.isNotEmpty() && items.size < maxCount && items.last() !is AddPlaceholder) {
                            items.add(AddPlaceholder())
                            adapter.notifyItemInserted(items.size - 1)
                        }
                    }
                }
            }
        }

    }

    var onAddImageItemClickListener: (() -> Unit)? = null

    class AddPlaceholder

    inner class AddImageItemBinder : ItemViewBinder<AddPlaceholder, AddImageViewHolder>() {
        override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): AddImageViewHolder {
            val item = inflater.inflate(R.layout.editor_add_image_item, parent, false)
            return AddImageViewHolder(item)
        }

        override fun onBindViewHolder(holder: AddImageViewHolder, item: AddPlaceholder) {
            val view = holder.itemView
            // The listener is read at click time, so it can be assigned after the view is built.
            view.singleClick {
                onAddImageItemClickListener?.invoke()
            }

        }

    }

    inner class AddImageViewHolder(itemView: View) : ViewHolder(itemView)

    private fun vibrate() {
        /**
         * A short 50 ms pulse used as drag feedback.
         */
        VibrateUtils.vibrate(50)
    }

}

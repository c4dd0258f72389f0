/*
 * Shows a list of image paths as a grid of up to maxCount cells that cannot be drag-scrolled, with
 * a "+N" overlay on the last cell when there are more images than cells. setItems replaces the
 * shared items list, picks the column count and width, and then notifies the inner adapter, which
 * reads items and maxCount straight from the outer view. singleWide and onItemClick are read only
 * during setItems and binding, so both must be set before the data arrives to affect layout and
 * clicks.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.bumptech.glide.Glide
import com.solnevik.mooda.R
import me.jessyan.autosize.utils.AutoSizeUtils

class ImageGridView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) :
        NoTouchRecyclerView(context, attrs, defStyleAttr) {
    /**
     * The adapter indexes this list directly, so any change made outside setItems needs a notify
     * call on imageAdapter.
     */
    val items = mutableListOf<String>()
    var imageAdapter = ImageGridAdapter()
    var onItemClick: ((Int, String) -> Unit)? = null
    var maxCount = 6
    val spanCount = 3
    /**
     * When true, one or two images get as many columns as there are images, and a single image
     * gets a fixed 210 dp width instead of the full width.
     */
    private var singleWide = true

    init {
        layoutManager = GridLayoutManager(context, spanCount)
        adapter = imageAdapter
    }

    fun setItems(list: List<String>?) {
        when {
            // The adapter is notified before the view is hidden, so no stale cells remain if the
            // grid is shown again.
            list.isNullOrEmpty() -> {
                items.clear()
                imageAdapter.notifyDataSetChanged()
                gone()
            }

            else -> {
                visible()
                // With 2 images and singleWide true the grid has 2 columns, each half as wide;
                // with singleWide false it keeps 3 columns and leaves one empty.
                layoutManager = if (list.size < spanCount && singleWide) GridLayoutManager(
                    context,
                    list.size
                ) else GridLayoutManager(context, spanCount)

                // Assigning the changed params back makes the view request a new layout with the
                // new width.
                layoutParams = layoutParams.apply {
                    width = when {
                        list.size == 1 && singleWide -> {
                            AutoSizeUtils.dp2px(context, 210f)
                        }

                        else -> {
                            ViewGroup.LayoutParams.MATCH_PARENT
                        }
                    }
                }

                items.clear()
                items.addAll(list)
                imageAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only stores the flag; nothing changes until the next setItems call.
     */
    fun setAdapterSpanCount(e: Boolean) {
        singleWide = e
    }

    inner class ImageGridAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            // Equals min(items.size, maxCount): 9 items with maxCount 6 give 6 cells.
            return if (this@ImageGridView.items.size <= maxCount) {
                this@ImageGridView.items.size
            } else {
                maxCount
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder as ImageViewHolder
            val p = holder.adapterPosition
            val path = this@ImageGridView.items[p]
            Glide.with(holder.itemView.context.applicationContext).asDrawable()
                .load(path)
                .placeholder(R.drawable.shape_c1dp8_bg)
                .error(R.drawable.shape_c1dp8_bg)
                .into(holder.imageView)

            // Only the cell at index maxCount - 1 can show the overlay: 9 items and maxCount 6 put
            // "+3" on index 5, while exactly 6 items give r = 0 and keep it hidden. Other cells
            // hide it explicitly because recycled holders may still be showing it.
            if (maxCount == p + 1) {
                val r = this@ImageGridView.items.size - this@ImageGridView.maxCount
                when {
                    r < 1 -> {
                        holder.remainCountView.gone()
                    }

                    else -> {
                        holder.remainCountView.visible()
                        holder.remainCountView.text = String.format("+%s", r)
                    }
                }
            } else {
                holder.remainCountView.gone()
            }

            when {
                // The listener is attached only if a callback exists at bind time. On click it
                // reads onItemClick again, so a replaced callback is used, and it reports the
                // current adapter position together with the path captured at bind.
                onItemClick != null -> {
                    holder.itemView.apply {
                        setOnClickListener {
                            onItemClick?.invoke(holder.adapterPosition, path)
                        }
                    }
                }
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ImageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_item_note_image, parent, false)
            )
        }
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView
        val remainCountView: TextView

        init {
            imageView = itemView.findViewById(R.id.iv_note_image)
            remainCountView = itemView.findViewById(R.id.tv_more_image_count)
        }
    }

}

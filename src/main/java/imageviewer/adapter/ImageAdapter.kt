package imageviewer.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import com.stfalcon.imageviewer.common.pager.RecyclingPagerAdapter
import com.stfalcon.imageviewer.loader.ImageLoader

/**
 * Pager adapter that shows each item in a PhotoView and loads it through the supplied image
 * loader.
 */
class ImageAdapter<T>(
    private val context: Context,
    private var items: List<T>,
    private val imageLoader: ImageLoader<T>,
    private val isDragDismissEnabled: Boolean
) : RecyclingPagerAdapter<ImageAdapter<T>.ImageViewHolder>() {

    /**
     * Each holder is appended once, on its first bind; a recycled holder is not added again.
     */
    val holders = mutableListOf<ImageViewHolder>()

    inner class ImageViewHolder(itemView: View) : RecyclingPagerAdapter.ViewHolder(itemView) {
        // The cast holds because createViewHolder always passes a PhotoView as the item view.
        val photoView: PhotoView = itemView as PhotoView
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(
            PhotoView(context).apply {
                // Runs on every drag, so the edge handoff follows the zoom level at that moment.
                setOnViewDragListener { dx: Float, dy: Float -> updateParentIntercept(this, dx, dy) }
            }
        )
    }

    override fun bindViewHolder(holder: ImageViewHolder, pos: Int) {
        // pos must lie within items; getItemCount bounds it to items.size.
        imageLoader.loadImage(holder.photoView, items[pos])
        if (holder !in holders) holders.add(holder)
    }

    override fun getItemCount(): Int = items.size

    companion object {
        // Lets the parent pager take over edge swipes only while the image is not zoomed
        private fun updateParentIntercept(photoView: PhotoView, dx: Float, dy: Float) {
            photoView.setAllowParentInterceptOnEdge(photoView.scale == 1f)
        }
    }
}

/*
 * Adapter that gives a NineGridView one cell per image URL.
 */
package app.ui.imagegrid

import me.simple.view.NineGridView

class ImageGridAdapter(val imageUrls: List<String>) : NineGridView.Adapter() {
    override fun getItemCount(): Int = imageUrls.size
}

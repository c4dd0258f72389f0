package imageviewer.config

import android.graphics.Color
import android.view.View
import com.stfalcon.imageviewer.loader.ImageLoader

/**
 * Settings for one viewer. Images and loader are fixed at construction; the rest keep their
 * defaults (position 0, black background, no padding, everything enabled) unless set.
 */
class ViewerOptions<T>(
    /** List of images to be shown in viewer */
    val images: List<T>,
    /** Image loaders instance */
    val imageLoader: ImageLoader<T>
) {

    /**
     * Position of the first item to be shown in viewer
     */
    var startPosition: Int = 0

    /**
     * View from which open/close animation performed
     */
    var transitionView: View? = null

    /**
     * Viewer background color
     */
    var backgroundColor: Int = Color.BLACK

    /**
     * Padding for image container that will limit image bounding rect
     */
    var containerPadding = intArrayOf(0, 0, 0, 0)

    /**
     * Enable/disable image zooming
     */
    var isZoomable = true

    /**
     * Enable/disable drag to dismiss
     */
    var isSwipeToDismiss = true

    /**
     * Show/hide overlay from the start
     */
    var isOverlayEnabled = true
}

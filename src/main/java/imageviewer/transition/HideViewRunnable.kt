/*
 * Makes the given view invisible; the view must be an ImageView, or the cast throws.
 */
package imageviewer.transition

import android.view.View
import android.widget.ImageView

class HideViewRunnable(private val view: View) : Runnable {

    override fun run() {
        (view as ImageView).visibility = View.INVISIBLE
    }
}

/*
 * Runs an image viewer's opening animation. It hides the external image 50 ms after being posted
 * and begins a delayed transition on the animator's root. It then resets the image container and
 * the image to full size with zero margins and applies the four location values as the root's
 * margins.
 */
package imageviewer.transition

import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionManager
import com.stfalcon.imageviewer.viewer.view.TransitionImageAnimator
import me.simple.ktx.requestNewSize
import me.simple.ktx.setMargin

class OpenTransitionRunnable(private val view: View, private val animator: TransitionImageAnimator, private val location : IntArray, private val onFinish: () -> Unit) : Runnable {

    override fun run() {
        view as ViewGroup

        // Hides original view, so it's invisible to user in transition process
        animator.externalImage?.let { it.postDelayed(HideViewRunnable(it), 50) }

        // Starts the open transition on the root container
        TransitionManager.beginDelayedTransition(animator.internalRoot, animator.createTransition(onFinish))

        // Layout changes made after beginDelayedTransition are what the transition animates, so
        // they must stay after that call.
        animator.internalImageContainer.setMargin(0, 0, 0, 0)
        animator.internalImageContainer.requestNewSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        animator.internalImage.setMargin(0, 0, 0, 0)
        animator.internalImage.requestNewSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        animator.internalRoot.setMargin(location[0], location[1], location[2], location[3])

        animator.internalImageContainer.requestLayout()
    }
}

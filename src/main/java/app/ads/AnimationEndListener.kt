/*
 * Adapts one end callback to both view-animation and property-animator listeners, so either kind
 * of animation runs the same action when it ends. Every other event is ignored.
 */
package app.ads

import android.animation.Animator
import android.view.animation.Animation

/**
 * 动画回调监听封装，仅提供动画结束回调。
 */
open class AnimationEndListener(
    private val onEnd: () -> Unit
) : Animation.AnimationListener, Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animation?) {
        onEnd()
    }

    override fun onAnimationRepeat(animation: Animation?) = Unit
    override fun onAnimationStart(animation: Animation?) = Unit

    /** The same end callback for property animators (View.animate().setListener(...)). */
    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }

    override fun onAnimationStart(animation: Animator) = Unit
    /**
     * A cancelled animator still reaches onAnimationEnd, since Android calls it after cancel.
     */
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}

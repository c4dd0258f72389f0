/** Stand-in for StfalconImageViewer 1.0 (not served): the views an open/close transition moves between, and the transition itself. */
package com.stfalcon.imageviewer.viewer.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class TransitionImageAnimator {
    private static final long TRANSITION_MILLIS = 250L;

    /** The image on the screen the viewer opens from; may be null. */
    public final ImageView externalImage;
    /** The image inside the viewer. */
    public final ImageView internalImage;
    /** The container of internalImage inside the viewer. */
    public final FrameLayout internalImageContainer;

    public TransitionImageAnimator(ImageView externalImage, ImageView internalImage, FrameLayout internalImageContainer) {
        this.externalImage = externalImage;
        this.internalImage = internalImage;
        this.internalImageContainer = internalImageContainer;
    }

    public ViewGroup getInternalRoot() {
        return (ViewGroup) internalImageContainer.getParent();
    }

    /** A transition of bounds and sizes that calls onTransitionEnd when it ends. */
    public Transition createTransition(Function0<Unit> onTransitionEnd) {
        Transition transition = new AutoTransition().setDuration(TRANSITION_MILLIS);
        if (onTransitionEnd != null) {
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition t) {
                    onTransitionEnd.invoke();
                }
            });
        }
        return transition;
    }
}

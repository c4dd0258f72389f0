/** Stand-in for StfalconImageViewer 1.0's dismiss callback (not served). */
package com.stfalcon.imageviewer.listeners;

public interface OnDismissListener {
    void onDismiss();
}

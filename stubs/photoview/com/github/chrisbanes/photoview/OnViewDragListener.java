/** Stand-in for PhotoView 2.3 (JitPack, not served): called with each drag step of the image. */
package com.github.chrisbanes.photoview;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}

/*
 * Stores a two-dimensional float point; the third constructor argument is accepted but not kept.
 */
package app.geom

class PointF2(val x: Float, val y: Float, z: Float) {
}

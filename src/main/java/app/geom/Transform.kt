/*
 * Holds a 2D position and per-axis scale, starting at the origin with unit scale and the dirty
 * flag false.
 */
package app.geom

class Transform {
    var x = 0f
    var y = 0f
    var scaleX = 1f
    var scaleY = 1f

    var dirty = false

}

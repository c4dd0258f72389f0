/*
 * Keeps a fixed-capacity array of nullable slots and a mutable count, both sized once when the
 * pool is built.
 */
package app.geom

class ObjectPool(maxSize: Int) {
    init {
        // A zero or negative size throws IllegalArgumentException before the array is allocated.
        require(maxSize > 0) { "The max pool size must be > 0" }
    }
    val items: Array<Any?> = arrayOfNulls<Any>(maxSize)
    var size = 0
}

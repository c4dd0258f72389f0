/*
 * Lists four shape kinds: rectangle, oval, line and ring.
 */
package me.simple.ktx

enum class Shape {
    RECTANGLE, OVAL, LINE, RING
}

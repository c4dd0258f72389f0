/*
 * Implements Shape2 with no members of its own.
 */
package app.geom.shape

class DefaultShape : Shape2 {
}

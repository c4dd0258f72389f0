/*
 * Declares a memberless interface; DefaultShape is its implementation here.
 */
package app.geom.shape

interface Shape2 {
}

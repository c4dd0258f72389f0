/*
 * Holds a replaceable global default Shape2, first set to a new DefaultShape.
 */
package app.geom.shape

object Shapes {
    var defaultShape: Shape2 = DefaultShape()
}

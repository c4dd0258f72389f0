package app.geom

// The first two coordinates are accepted but not stored.
class PointD(unusedX: Double, unusedY: Double, val x: Double, val y: Double) {
}

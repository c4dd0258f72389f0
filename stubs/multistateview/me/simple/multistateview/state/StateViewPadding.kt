/** Stand-in for MultiStateView's page padding (simplepeng, not served): left, top and right padding in px. */
package me.simple.multistateview.state

class StateViewPadding(val left: Int, val top: Int, val right: Int)

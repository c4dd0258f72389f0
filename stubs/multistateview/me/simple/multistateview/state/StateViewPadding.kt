/** Stand-in for MultiStateView's page padding (simplepeng, not served): left, top and right padding in px, none by default. */
package me.simple.multistateview.state

class StateViewPadding(val left: Int = 0, val top: Int = 0, val right: Int = 0)

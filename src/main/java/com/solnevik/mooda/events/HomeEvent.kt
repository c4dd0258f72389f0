package com.solnevik.mooda.events

/**
 * Home screen action of the given [type]; [data] carries what the action needs (for RESET, the
 * timestamp of the tapped day).
 */
class HomeEvent(val type: Int) {
    var data: Any? = null

    companion object {
        /** Brings the home screen back to the given day. */
        const val RESET = 1
    }
}

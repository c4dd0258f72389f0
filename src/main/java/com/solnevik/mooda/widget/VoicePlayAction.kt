/*
 * Click handler object that ignores the clicked view and reports the stored voice item layout and
 * its path to onPlayClick.
 */
package com.solnevik.mooda.widget

import android.view.View
import com.sendtion.xrichtext.VoiceItemLayout

class VoicePlayAction(
    private val onPlayClick: (currentView: View, voicePath: String) -> Unit,
    private val itemView: VoiceItemLayout,
    private val path: String
) :
    (View) -> Unit {
    /**
     * Passes itemView rather than p1, so the callback gets the whole voice item whichever view was
     * clicked.
     */
    override fun invoke(p1: View) {
        onPlayClick(itemView, path)
    }

}

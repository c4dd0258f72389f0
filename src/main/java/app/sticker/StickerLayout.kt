/*
 * Supplies the sticker_layout resource as this state view's layout.
 */
package app.sticker

import com.solnevik.mooda.R

import me.simple.nsv.IStateView

class StickerLayout() : IStateView() {
    override fun setLayoutRes(): Int {
        return R.layout.sticker_layout
    }
}

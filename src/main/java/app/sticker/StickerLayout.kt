package app.sticker

import com.solnevik.mooda.R

import j.a.h.b

class StickerLayout() : b() {
    override fun a(): Int {
        // Only the layout resource id is supplied here; nothing else is overridden.
        return R.layout.sticker_layout
    }
}

/*
 * Supplies the empty-state layout shown by the photo wall state view.
 */
package com.solnevik.mooda.stateview

import com.solnevik.mooda.R
import me.simple.nsv.IStateView

class EmptyViewPhotoWall: IStateView() {
    override fun setLayoutRes(): Int {
        return R.layout.empty_view_photo_wall
    }

}

/*
 * Describes one mood face by its code, animated and static resources, optional title and colour,
 * and a VIP flag.
 */
package com.solnevik.mooda.beans

import com.solnevik.mooda.R

data class FaceBean(
    var faceCode: String, var gifResId: Int,
    var titleStringRes: Int = -1,
    var faceColor: FaceColor? = null, var titleStringIndex: Int = -1, val staticResId: Int,
    val isVip: Boolean = false
) {

    /**
     * Each colour ties to one colour resource id.
     */
    enum class FaceColor(val colorRes:Int) {
        RED(R.color.colorC),
        YELLOW(R.color.colorD),
        BLUE(R.color.colorB)
    }

}

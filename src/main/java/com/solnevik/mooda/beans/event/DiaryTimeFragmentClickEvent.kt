/*
 * Carries an action code, TYPE_DEL as 0 or TYPE_OK as 1, plus an optional diary time layout.
 */
package com.solnevik.mooda.beans.event

import com.sendtion.xrichtext.DiaryAddTimeLayout

//日记时间-日记添加时间弹窗
data class DiaryTimeFragmentClickEvent(val type: Int, val itemView: DiaryAddTimeLayout?) {
    companion object {
        const val TYPE_DEL = 0
        const val TYPE_OK = 1
    }
}

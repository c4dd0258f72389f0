/*
 * State view whose only behavior is supplying the mooda_loading_view layout.
 */
package com.solnevik.mooda.widget

import com.solnevik.mooda.R
import me.simple.nsv.IStateView

class MoodaLoadingView : IStateView() {

    override fun setLayoutRes(): Int {
        return R.layout.mooda_loading_view
    }
}

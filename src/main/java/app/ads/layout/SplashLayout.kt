/*
 * State view whose layout is the splash screen resource.
 */
package app.ads.layout

import com.solnevik.mooda.R
import me.simple.nsv.IStateView

class SplashLayout: IStateView() {

    override fun setLayoutRes(): Int = R.layout.ui_splash

}

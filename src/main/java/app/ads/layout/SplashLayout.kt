package app.ads.layout

import com.solnevik.mooda.R
import j.a.h.b

/**
 * Supplies only the ui_splash layout resource id to the base class.
 */
class SplashLayout: b() {

    override fun a(): Int = R.layout.ui_splash

}

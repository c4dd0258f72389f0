/** Stand-in for NiceKTX density helpers (not served): dp to px with the system display metrics. */
package me.simple.ktx

import android.content.res.Resources
import android.util.TypedValue

val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

val Int.dp: Int
    get() = (toFloat().dp + 0.5f).toInt()

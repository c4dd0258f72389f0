/** Stand-in for NiceKTX density helpers (not served): dp to px with the system display metrics. */
package me.simple.ktx

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

val Int.dp: Int
    get() = (toFloat().dp + 0.5f).toInt()

/** [dp] in px with the display metrics of these resources. */
fun Resources.dp2px(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)

fun Context.dp2px(dp: Float): Float = resources.dp2px(dp)

/** [dp] in px with the system display metrics. */
fun dp2px(dp: Float): Float = dp.dp

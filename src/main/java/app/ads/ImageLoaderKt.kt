package app.ads

import android.content.Context
import android.widget.ImageView
import f.g.a.c_2

/**
 * The url is passed on as given, null included. loadImage is the same chain without the two
 * drawables.
 */
fun Context.loadWithPlaceholders(loadingDrawable: SpinnerDrawable, loadErrorDrawable: CenteredBitmapDrawable, view: ImageView, url: String?) {

    c_2.d(this).a(url)
        .b(loadingDrawable).a(loadErrorDrawable).a(view)
}

fun Context.loadImage(view: ImageView, url: String?) {

    c_2.d(this).a(url)
        .a(view)
}

/*
 * Loads a possibly null URL into an ImageView with Glide. loadWithPlaceholders also shows the
 * spinner while loading and the centered bitmap on failure.
 */
package app.ads

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

fun Context.loadWithPlaceholders(loadingDrawable: SpinnerDrawable, loadErrorDrawable: CenteredBitmapDrawable, view: ImageView, url: String?) {

    Glide.with(this).load(url)
        .placeholder(loadingDrawable).error(loadErrorDrawable).into(view)
}

fun Context.loadImage(view: ImageView, url: String?) {

    Glide.with(this).load(url)
        .into(view)
}

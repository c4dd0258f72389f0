/*
 * Glide target that sets each loaded bitmap as the view's background, wrapped in a
 * RoundedBitmapDrawable and repeated on both axes; clearing the load leaves that background in
 * place.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import app.sticker.RoundedBitmapDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class TiledBackgroundTarget(private val view: View) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Assigning it to BitmapDrawable shows that RoundedBitmapDrawable extends it, which is
        // what makes setTileModeXY callable.
        val resourceDrawable: BitmapDrawable = RoundedBitmapDrawable(view.resources, resource)
        resourceDrawable.setTileModeXY(
            Shader.TileMode.REPEAT,
            Shader.TileMode.REPEAT
        )
        view.background = resourceDrawable
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

}

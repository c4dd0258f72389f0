/*
 * A Glide target that saves the loaded bitmap to the photo album as PNG, and shows a toast only
 * when ImageUtils returns a file that exists.
 */
package app.ads

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class SaveImageTarget: CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        resource.let{b->
            ImageUtils.save2Album(b, Bitmap.CompressFormat.PNG)?.let {
                if(it.exists()) {
                    ToastUtils.showShort("已保存图片到相册")
                }
            }
        }

    }

    /**
     * The bitmap isn't kept after saving, so there is nothing to release.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }
}

/*
 * Glide target that writes a loaded bitmap into the device photo album as a PNG through ImageUtils
 * and shows a short toast.
 */
package app.handler

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.blankj.utilcode.util.ImageUtils

//自定义save_ImageTarget
class SaveImageTarget : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        val file = ImageUtils.save2Album(bitmap,
            Bitmap.CompressFormat.PNG)
        // No toast is shown when saving returns null or a file that does not exist.
        if (file != null && file.exists()) {
            ToastUtils.showShort("已保存图片到相册")
        }
    }
}

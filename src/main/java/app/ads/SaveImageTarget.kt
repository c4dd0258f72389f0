package app.ads

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ToastUtils
import common.image.BitmapSaver
import f.g.a.o.i.c_2
import f.g.a.o.j.b

class SaveImageTarget: c_2<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: b<in Bitmap>?) {
        resource.let{b->
            BitmapSaver.saveToAlbum(b, Bitmap.CompressFormat.PNG)?.let {
                if(it.exists()) {
                    ToastUtils.a("已保存图片到相册")
                }
            }
        }

    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}

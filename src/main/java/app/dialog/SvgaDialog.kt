/*
 * A dialog that plays an SVGA animation. onCreateAfter initializes the shared parser. playSvga
 * parses the named file and, once parsing completes, shows the result in the layout's image view
 * and starts it.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import me.simple.nicedialog.NiceDialog
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.solnevik.mooda.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity

class SvgaDialog(context: Context): NiceDialog(context) {
    override fun setLayoutRes(): Int = 2131492982

    override fun onCreateAfter(bundle: Bundle?) {
       // playSvga looks up the image view inside the completion callback, so the dialog's layout
       // must already be created by the time parsing finishes.
       SVGAParser.shareParser().init(context)
    }
    fun playSvga(fileName:String){

        // Each call builds its own parser, and the result arrives through the callback rather than
        // as a return value.
        SVGAParser(context).parse(fileName,object:SVGAParser.ParseCompletion{
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // An empty dynamic entity means the animation plays without any replaced images or
                // text.
                val data=SVGADynamicEntity()
                var drawable= SVGADrawable(videoItem, data)
                findViewById<SVGAImageView>(R.id.svgImageView).setImageDrawable(drawable)
                findViewById<SVGAImageView>(R.id.svgImageView).startAnimation()
            }

            override fun onError() {
            }
        })
    }
}

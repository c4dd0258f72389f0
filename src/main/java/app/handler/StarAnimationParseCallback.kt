package app.handler

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.StarActivity
import f.u.a.d_2
import f.u.a.e_2

/**
 * 晨光动画解析回调
 * @property activity StarActivity
 * @param activity StarActivity
 */
class StarAnimationParseCallback(private val activity:StarActivity):SVGAParser.ParseCompletion{
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val config= e_2()
        // A new config object is built for every parsed entity.
        val drawable= d_2(videoItem, config)
        activity.findViewById<SVGAImageView>(R.id.ivAnimStar).setImageDrawable(drawable)
    }

    /**
     * Parse errors are dropped, and the image view keeps its previous drawable.
     */
    override fun onError() {
    }

}

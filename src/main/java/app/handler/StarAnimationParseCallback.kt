/*
 * SVGA parse callback for the star page. A parsed animation is wrapped in an SVGADrawable with an
 * empty SVGADynamicEntity and set on the ivAnimStar view.
 */
package app.handler

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.StarActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity

/**
 * 晨光动画解析回调
 * @property activity StarActivity
 * @param activity StarActivity
 */
class StarAnimationParseCallback(private val activity:StarActivity):SVGAParser.ParseCompletion{
    override fun onComplete(videoItem: SVGAVideoEntity) {
        // An empty dynamic entity adds no replacement images or text to the animation.
        val config= SVGADynamicEntity()
        val drawable= SVGADrawable(videoItem, config)
        activity.findViewById<SVGAImageView>(R.id.ivAnimStar).setImageDrawable(drawable)
    }

    /**
     * A parse failure leaves ivAnimStar unchanged.
     */
    override fun onError() {
    }

}

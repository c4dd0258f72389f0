package com.solnevik.mooda.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Loading dialog that plays an SVGA animation from assets. Not cancelable: the screen dismisses it
 * when its request ends. A file that fails to parse leaves the dialog empty.
 */
class SVGLoadingDialog(context: Context) : Dialog(context) {

    private val svgaView = SVGAImageView(context)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val size = (120 * context.resources.displayMetrics.density).toInt()
        setContentView(svgaView)
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setLayout(size, size)
        }
    }

    fun play(assetName: String) {
        SVGAParser(context).decodeFromAssets(assetName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaView.setVideoItem(videoItem)
                svgaView.startAnimation()
            }

            override fun onError() {
            }
        })
    }
}

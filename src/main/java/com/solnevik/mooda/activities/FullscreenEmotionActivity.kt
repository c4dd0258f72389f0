/*
 * Shows a string passed in an Intent extra on one centered, large TextView after running it
 * through CipherUtils.decrypt. start() is the way in, and a tap on the text finishes the activity.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.CipherUtils

/**
 * A GunGunYu text translated back to plain words, across the whole screen; a tap closes it.
 */
class FullscreenEmotionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            // A missing extra reaches decrypt as an empty string rather than as null.
            text = CipherUtils.decrypt(intent.getStringExtra(EXTRA_TEXT).orEmpty())
            gravity = Gravity.CENTER
            textSize = 24f
            setOnClickListener { finish() }
        })
    }

    companion object {
        private const val EXTRA_TEXT = "text"

        fun start(context: Context, text: String) {
            context.startActivity(Intent(context, FullscreenEmotionActivity::class.java).putExtra(EXTRA_TEXT, text))
        }
    }
}

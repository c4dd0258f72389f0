package com.solnevik.mooda.ext

import android.content.res.AssetManager

/**
 * The whole text of an assets file, read as UTF-8.
 */
fun AssetManager.readAssetText(fileName: String): String =
    open(fileName).bufferedReader().use { it.readText() }

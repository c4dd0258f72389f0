/*
 * Creates a typeface from a font file on the IO dispatcher, so the file read stays off the
 * caller's thread.
 */
package com.solnevik.mooda.activities

import android.graphics.Typeface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

private suspend fun loadTypeface(fontFile: File): Typeface? {
    return withContext(Dispatchers.IO) {
        Typeface.createFromFile(fontFile)
    }
}

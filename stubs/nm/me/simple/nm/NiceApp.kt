/** Stand-in for nice-module's NiceApp (simplepeng, not served): the app's Application base, adding nothing. */
package me.simple.nm

import android.app.Application

open class NiceApp : Application()

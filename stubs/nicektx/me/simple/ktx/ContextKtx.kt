/** Stand-in for NiceKTX context and text helpers (not served): start screens, open links and the store page, edit text. */
package me.simple.ktx

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView

inline fun <reified T : Activity> Context.startActivity() {
    val intent = Intent(this, T::class.java)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

/** Opens [url] in a browser; an empty url or no browser does nothing. */
fun Context.openWeb(url: String?) {
    if (url.isNullOrEmpty()) return
    openUri(Uri.parse(url))
}

/** Opens this app's page in an app store; hands back the failure when no store is installed, else null. */
fun Context.openMarket(): ActivityNotFoundException? {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        startActivity(intent)
        null
    } catch (e: ActivityNotFoundException) {
        e
    }
}

private fun Context.openUri(uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        logDebug("no activity for $uri")
    }
}

fun TextView.clearText() {
    text = ""
}

fun EditText.setTextAndSelectionEnd(text: CharSequence) {
    setText(text)
    setSelection(this.text.length)
}

package app.shared.text.util

/**
 * Builds file locations from parts.
 */
object LocationHelper {

    /** Joins the parts as they are, e.g. concat(dir, "/cache/"). */
    @JvmStatic
    fun concat(vararg parts: String?): String {
        val builder = StringBuilder()
        for (part in parts) builder.append(part)
        return builder.toString()
    }
}

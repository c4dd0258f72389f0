package app.updater.core.helpers

import android.content.Context
import com.solnevik.updater.helpers.ApkInstaller
import java.io.File

/**
 * File actions of the update dialog.
 */
object FileHelper {

    /**
     * Opens [file] in the package installer. A device without an installer only logs the failure.
     */
    fun installApk(context: Context, file: File) {
        try {
            context.startActivity(ApkInstaller.installIntent(context, file))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

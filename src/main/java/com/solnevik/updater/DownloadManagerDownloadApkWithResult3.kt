/*
 * A no-op callback: invoking it takes no arguments and does nothing.
 */
package com.solnevik.updater

object DownloadManagerDownloadApkWithResult3 : Function0<Unit> {
    override fun invoke() {
    }
}

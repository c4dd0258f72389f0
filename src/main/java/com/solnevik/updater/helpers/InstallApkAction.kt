package com.solnevik.updater.helpers

/**
 * No-op callback; invoking it has no effect at all.
 */
object InstallApkAction : () -> Unit {
    override fun invoke() {
        // Default callback: nothing to do
    }

}

/*
 * A private no-op callback that discards the Long it receives.
 */
package com.solnevik.mooda.net

private object WithMainCompleteLongCallback : (Long) -> Unit {
    override fun invoke(p1: Long) {
    }
}

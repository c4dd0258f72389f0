/*
 * A singleton no-argument callback whose invoke does nothing when called.
 */
package com.solnevik.mooda.widget.guide

object NiceGuideIntoLambda:()->Unit {
    override fun invoke() {
    }
}

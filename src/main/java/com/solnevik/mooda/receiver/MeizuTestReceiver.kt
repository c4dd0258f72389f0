/*
 * Subclasses MeizuPushReceiver with an empty body, so it inherits all parent behaviour unchanged.
 */
package com.solnevik.mooda.receiver

import org.android.agoo.mezu.MeizuPushReceiver

class MeizuTestReceiver : MeizuPushReceiver()

/*
 * A marker type with no fields, so only its type carries meaning.
 */
package com.solnevik.mooda.beans.event

class SignEvent

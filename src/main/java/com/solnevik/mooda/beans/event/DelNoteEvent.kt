/*
 * Declares no fields, no body and no postEvent helper.
 */
package com.solnevik.mooda.beans.event

class DelNoteEvent

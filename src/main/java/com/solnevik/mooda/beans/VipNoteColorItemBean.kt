/*
 * Wraps one NotePropertyBean, so equality compares that property.
 */
package com.solnevik.mooda.beans

data class VipNoteColorItemBean(val propertyBean: NotePropertyBean)

/*
 * Wraps one read-only NoteBean, and data-class equality compares that bean.
 */
package com.solnevik.mooda.beans.event

import com.solnevik.mooda.beans.db.NoteBean

data class NoteClickEvent(val noteBean:NoteBean){

}

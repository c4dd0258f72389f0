/*
 * Carries a mutable NoteBean, and data-class equality and copies follow that bean field.
 */
package com.solnevik.mooda.beans.event

import com.solnevik.mooda.beans.db.NoteBean

data class EditNoteEvent(var bean:NoteBean){

}

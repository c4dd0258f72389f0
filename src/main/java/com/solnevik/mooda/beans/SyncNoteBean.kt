/*
 * Gson-mapped note sync payload: last sync time, nullable note list, and a count read from "Num".
 */
package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.beans.db.NoteBean

data class SyncNoteBean(val LastSynTime:Long = 0,
                        val NotesData:MutableList<NoteBean>?,
                        @SerializedName("Num") val num: Long = 0)

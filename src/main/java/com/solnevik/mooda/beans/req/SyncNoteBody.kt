/*
 * Note sync request with the last sync time, a NoteBean list sent under NotesData, and OpenId.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.beans.db.NoteBean

/**
 * 同步笔记请求Body
 */
class SyncNoteBody {

    var LastSynTime: Long = 0
    @SerializedName("NotesData")
    var NotesData: List<NoteBean>? = null
    var OpenId: String = ""
}

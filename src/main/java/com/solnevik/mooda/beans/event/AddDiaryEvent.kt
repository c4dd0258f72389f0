package com.solnevik.mooda.beans.event

import com.solnevik.mooda.beans.req.SubmitDiaryBody

/**
 * Posted after a new diary was created on the server: the id the server gave it and the body that
 * was sent. Subscribers reload the month of body.time.
 */
class AddDiaryEvent {
    var id: Int = 0
    var body: SubmitDiaryBody? = null
}

package com.solnevik.mooda.beans.event

/**
 * Posted after a diary is edited, so lists showing it replace its title and content.
 */
class UpdateDiaryEvent {
    var id: Int = 0
    var title: String = ""
    var content: String = ""
}

/*
 * Holds the ObjectBox box for bubble entities and a string-to-string map that the whole app
 * shares.
 */
package app.repo

import com.solnevik.mooda.beans.db.BubbleEntity
import com.solnevik.mooda.beans.db.ObjectBox

object BubbleRepo {
    val bubbleBox = ObjectBox.boxStore.boxFor(BubbleEntity::class.java)
    val bubbleCache = HashMap<String,String>()
}

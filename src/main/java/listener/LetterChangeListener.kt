package listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.bind.AreaCodeActivity
import com.solnevik.mooda.beans.resp.AreaCodeResult

/**
 * Side bar letter picked: the list jumps so the first area code of that letter is on top. A
 * letter with no area code leaves the list where it is.
 */
class LetterChangeListener(private val activity: AreaCodeActivity) : (String) -> Unit {
    override fun invoke(letter: String) {
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val items = (recyclerView.adapter as? MultiTypeAdapter)?.items ?: return
        val position = items.indexOfFirst { it is AreaCodeResult.Detail && it.index == letter }
        if (position < 0) return
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }
}

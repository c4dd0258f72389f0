package task

import com.solnevik.mooda.activities.bind.AreaCodeActivity

/**
 * Gives the side bar the group letters of the loaded list, in list order, and redraws it.
 */
class ScrollRunnable(
    private val activity: AreaCodeActivity,
    private val letters: List<String>
) : Runnable {
    override fun run() {
        val sideBar = AreaCodeActivity.getSideBarView(activity)
        sideBar.letters = letters
        sideBar.requestLayout()
        sideBar.invalidate()
    }
}

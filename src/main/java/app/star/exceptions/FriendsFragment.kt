/*
 * Toggles a listed user's focus state by sending a follow or unfollow request. toggleFocus chooses
 * the request from the row's isFocus flag. It launches the request on the fragment with its own
 * CoroutineExceptionHandler, so a failed call is reported rather than thrown on. Subclasses supply
 * the two suspend calls, and FriendsFocusFragment maps them to the shared request functions. items
 * is the list that the MultiTypeAdapter is built from.
 */
package app.star.exceptions

import app.ads.UserSession
import app.fragment.BaseFragment
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.App
import com.solnevik.mooda.activities.star.StarOtherUserActivity
import com.solnevik.mooda.beans.req.FocusUserBody
import com.solnevik.mooda.beans.resp.FocusUserBean
import com.solnevik.mooda.fragments.star.cancelFocusUser as requestCancelFocus
import com.solnevik.mooda.fragments.star.focusUser as requestFocus
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

abstract class FriendsFragment : BaseFragment() {

    val items = mutableListOf<Any>()
    val adapter = MultiTypeAdapter(items)

    /**
     * Returns early when logged out; otherwise getOpenIdOrNull()!! throws NullPointerException if
     * no id is present. Only isFocus == true unfollows, so a null flag calls focusUser.
     */
    open fun toggleFocus(item: FocusUserBean.DetailsData) {
        if (App.instance!!.isLoggedOut) {
            return
        }

        val currentUserId = UserSession.getOpenIdOrNull()!!
        val body = FocusUserBody(currentUserId, item.userId)

        if (item.isFocus == true) {
            launch(CancelFocusExceptionHandler(CoroutineExceptionHandler)) {
                cancelFocusUser(item, body)
            }
        } else {
            launch(FocusUserExceptionHandler(CoroutineExceptionHandler)) {
                focusUser(item, body)
            }
        }
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached to an activity.
     */
    open fun openOtherUser(item: FocusUserBean.DetailsData) {
        // Do not open own page
        if (UserSession.getCurrentUserId() == item.userId) {
            return
        }
        StarOtherUserActivity.start(requireActivity(), item.userId)
    }

    protected abstract suspend fun focusUser(item: FocusUserBean.DetailsData, body: FocusUserBody)

    protected abstract suspend fun cancelFocusUser(item: FocusUserBean.DetailsData, body: FocusUserBody)
}

/**
 * A friends list whose focus button follows or unfollows the user on the server and then rebinds
 * that row.
 */
abstract class FriendsFocusFragment : FriendsFragment() {

    override suspend fun focusUser(item: FocusUserBean.DetailsData, body: FocusUserBody) {
        requestFocus(item, body)
    }

    override suspend fun cancelFocusUser(item: FocusUserBean.DetailsData, body: FocusUserBody) {
        requestCancelFocus(item, body)
    }
}

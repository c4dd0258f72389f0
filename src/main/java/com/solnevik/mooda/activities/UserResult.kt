/*
 * Fetches the user; loadUser calls it on the IO dispatcher.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.BaseBean
import com.solnevik.mooda.beans.User

internal suspend fun userResult(): BaseBean<User> {
    return App.mainApi.getUser()
}

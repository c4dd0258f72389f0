/*
 * Supplies the app's current user and throws if App.instance or its user is null.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.User

object CurrentUserProvider : () -> User {
    override fun invoke(): User {
        return App.instance!!.user!!
    }
}

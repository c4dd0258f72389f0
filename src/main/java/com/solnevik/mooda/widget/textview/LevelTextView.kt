package com.solnevik.mooda.widget.textview

import android.content.Context
import android.util.AttributeSet
import com.solnevik.mooda.beans.User
import com.solnevik.mooda.beans.resp.UserExtraData
import com.solnevik.mooda.widget.HanTextView

/**
 * Shows a user's level as "Lv<n>". Without level data the text is left as it was.
 */
class LevelTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HanTextView(context, attrs, defStyleAttr) {

    fun setUser(user: User?) {
        setUser(user?.userExtraData)
    }

    fun setUser(data: UserExtraData?) {
        data ?: return
        text = String.format("Lv%s", data.level)
    }
}

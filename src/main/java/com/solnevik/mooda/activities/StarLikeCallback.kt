/*
 * Applies a like toggle result to the star detail. It updates the bean's flag and count, then the
 * icon and count text, and then posts events.
 */
package com.solnevik.mooda.activities

import android.widget.TextView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.event.StarLikeEvent
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.event.UpdateMedalEvent
import com.solnevik.mooda.beans.event.UpdateMyStoryEvent
import com.solnevik.mooda.beans.resp.StarBean
import org.greenrobot.eventbus.EventBus

/**
 * 点赞回调：设置 star.isLike、调整 likeNum、同步 UI，并发送 StarLikeEvent /
 * UpdateMedalEvent / UpdateDailyTaskEvent / UpdateMyStoryEvent 事件。
 */
internal class StarLikeCallback(
    private val detail: StarBean,
    private val activity: StarDetailActivity,
) : (Boolean) -> Unit {
    override fun invoke(liked: Boolean) {
        detail.isLike = liked
        activity.setLikeIcon(liked)
        if (liked) {
            detail.likeNum += 1
            // Medal and daily task events are posted only when liking.
            UpdateMedalEvent().postEvent()
            UpdateDailyTaskEvent().postEvent()
        } else {
            detail.likeNum += -1
        }
        activity.findViewById<TextView>(R.id.tvLikeNum).text = detail.likeNum.toString()
        // StarLikeEvent, which carries the new state, and UpdateMyStoryEvent are posted on every
        // call, for both like and unlike.
        EventBus.getDefault().post(StarLikeEvent(liked))
        UpdateMyStoryEvent().postEvent()
    }
}

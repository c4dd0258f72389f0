/*
 * Shows each MaterialData as a face cell with its name, a picture and a VIP badge.
 * onCreateViewHolder inflates the cell and wraps it in FaceHolder, which looks up the three child
 * views once. onBindViewHolder then fills those views and sets a click handler that posts the item
 * on EventBus. ChoiceDiaryMoodActivity.gifEnabled decides, at bind time, whether the animated or
 * the static picture is loaded.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.event.ChoiceDiaryFaceEvent
import org.greenrobot.eventbus.EventBus

import me.simple.ktx.invisible
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import com.solnevik.mooda.ext.loadGif
import com.solnevik.mooda.ext.load

import com.drakeet.multitype.ItemViewBinder

class ChoiceFaceBinder() : ItemViewBinder<MaterialBean.MaterialData, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_choice_diary_face, viewGroup, false)
        return FaceHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: MaterialBean.MaterialData) {
        val h = holder as FaceHolder
        h.itemView.apply {
            h.tvName.text = item.name
            h.ivFace.apply {
                // The flag is read on every bind. Changing it affects only rows bound afterwards;
                // rows already on screen keep their current picture until they are rebound.
                if (ChoiceDiaryMoodActivity.gifEnabled) {
                    loadGif(item.gifPicture)
                } else {
                    h.ivFace.load(item.picture)
                }
            }
            if (item.isVip) {
                h.ivFaceIsVip.visible()
            } else {
                // Both branches set the badge, so a recycled holder never keeps the previous
                // item's badge state.
                h.ivFaceIsVip.invisible()
            }
            // The choice is posted on EventBus as a ChoiceDiaryFaceEvent with the MaterialData, so
            // whoever subscribes to that event receives it. The binder holds no listener itself.
            h.itemView.singleClick {
                EventBus.getDefault().post(ChoiceDiaryFaceEvent(item))
            }
        }
    }

    /**
     * The child views are found once per holder here rather than on every bind.
     */
    inner class FaceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivFace = itemView.findViewById<ImageView>(R.id.iv_face)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val ivFaceIsVip = itemView.findViewById<ImageView>(R.id.iv_vip)
    }
}

/*
 * Draws one day cell of a month grid. A day without a diary shows its date text and hides the
 * face. A day with a diary hides the text and shows a face image decoded from the diary's
 * faceExtraData JSON, as a GIF or a static picture. Tapping the date posts WillAddDiaryEvent with
 * the day's calendar, and tapping the face posts EditDiaryEvent with the diary's LocalId. Both
 * events go through the default EventBus and log a tracking event, "2" for add and "1" for edit.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.FaceExtraData
import com.solnevik.mooda.beans.MoodFaceListItemBean.DayItemBean
import com.solnevik.mooda.beans.event.EditDiaryEvent
import com.solnevik.mooda.beans.event.WillAddDiaryEvent
import com.solnevik.mooda.ext.loadGif
import com.solnevik.mooda.ext.loadStatic
import com.solnevik.mooda.utils.LogHelper
import com.solnevik.mooda.utils.TrackHelper
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import org.greenrobot.eventbus.EventBus

class MoodFaceListDayItemBinder : ItemViewBinder<DayItemBean, MoodFaceListDayItemBinder.ViewHolder>() {

	override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
		return ViewHolder(inflater.inflate(R.layout.item_mood_face_list_day, parent, false))
	}

	override fun onBindViewHolder(holder: ViewHolder, item: DayItemBean) {
		holder.bind(item)

		holder.tvDay.singleClick {
			EventBus.getDefault().post(WillAddDiaryEvent(item.calendar))
			TrackHelper.onEvent("Diary.picture.C",  "2")
		}

		holder.ivFace.singleClick {
			// ivFace is visible only when bind saw a non-null diary, so taps reach this handler
			// only on such rows.
			EventBus.getDefault().post(EditDiaryEvent(item.diary!!.LocalId))
			TrackHelper.onEvent("Diary.picture.C",  "1")
		}

	}

	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		val tvDay: TextView = itemView.findViewById(R.id.tvDay)

		val ivFace: ImageView = itemView.findViewById(R.id.ivFace)

		fun bind(item: DayItemBean) {
			tvDay.text = item.date
			if (item.diary == null) {
				tvDay.visible()
				ivFace.gone()
			} else {
				tvDay.gone()
				ivFace.visible()
				LogHelper.debug("faceExtras == ${item.diary?.faceExtraData}")
				bindFace(item.diary!!.faceExtraData)
			}
		}

		private fun bindFace(json: String?) {
			// With missing extra data nothing is loaded, and ivFace is cleared.
			if (json.isNullOrEmpty()) {
				ivFace.setImageDrawable(null)
				return
			}
			val data: FaceExtraData = GsonUtils.fromJson(json, FaceExtraData::class.java)
			// isGIF decides which URL is used: gifUrl through loadGif, otherwise imgUrl through
			// loadStatic.
			if (data.isGIF) {
				ivFace.loadGif(data.gifUrl)
			} else {
				ivFace.loadStatic(data.imgUrl)
			}
		}

	}
}

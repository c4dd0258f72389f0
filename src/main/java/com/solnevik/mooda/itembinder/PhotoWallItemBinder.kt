/*
 * Shows one row per month on a photo wall. Each row holds a two-column grid of that month's diary
 * entries whose content contains an image tag, loaded from DiaryRepo on the IO dispatcher.
 * onCreateViewHolder sets up each holder's own grid adapter once. onBindViewHolder then cancels
 * any earlier load, queries the month and switches the holder's MultiStateView between loading,
 * empty and content. The grid adapter wraps the holder's items list, so refilling that list and
 * notifying is how the grid changes. Grid clicks go to onItemClick, and the empty state's add
 * button opens DiaryMoodListActivity for the month.
 */
package com.solnevik.mooda.itembinder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.layout.SplashLayout
import app.repo.DiaryRepo
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.DiaryMoodListActivity
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.item.PhotoWallItemBean
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewFactory

/**
 * 相册墙月布局
 */
class PhotoWallItemBinder(
    val act: AppCompatActivity,
    val onItemClick: (DiaryEntity) -> Unit
) : ItemViewBinder<PhotoWallItemBean, PhotoWallItemBinder.VH>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val vh = VH(
            inflater.inflate(
                R.layout.item_photo_wall,
                parent,
                false
            )
        )
        // Each row gets its own two-column grid and adapter, so a holder's entries never mix with
        // another row's.
        vh.rvPhotoWall.layoutManager = GridLayoutManager(parent.context, 2)
        vh.adapter.register(DiaryEntity::class, PhotoWallGridItemBinder(onItemClick))
        vh.rvPhotoWall.adapter = vh.adapter
        return vh
    }

    override fun onBindViewHolder(holder: VH, item: PhotoWallItemBean) {
        // Recycled holders are rebound to other months, and without this cancel an older query
        // finishing late could fill this row with another month's entries.
        holder.loadJob?.cancel()
        holder.loadJob = null
        // No query runs when logged out.
        if (App.instance!!.isLoggedOut) {
            return
        }
        // When not logged out, user must be non-null or this throws.
        val uid = App.instance!!.user!!.id
        // Runs in the activity's lifecycle scope, so the query stops when the activity is
        // destroyed or when this row is bound again.
        holder.loadJob = act.lifecycleScope.launch {
            holder.stateView.showLoading()
            val list =
                withContext(Dispatchers.IO) {
                    // only diaries of the month that contain an image
                    DiaryRepo.listByMonth(uid, item.monthCalendar)
                        .filter { it.Content.contains("<img src") }
                }
            if (list.isEmpty()) {
                // The empty view's add button opens the diary list for this row's month.
                holder.stateView.showEmpty().view?.run {
                    findViewById<View>(R.id.tvGoAdd)?.setOnClickListener {
                        val intent =
                            Intent(act, DiaryMoodListActivity::class.java)
                        intent.putExtra("extras_calendar", item.monthCalendar)
                        act.startActivity(intent)
                    }
                }
                return@launch
            }
            holder.stateView.showContent()
            // items is the list the adapter was built on, so it is changed in place before
            // notifyDataSetChanged.
            holder.items.clear()
            holder.items.addAll(list)
            holder.adapter.notifyDataSetChanged()
        }
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rvPhotoWall by lazy {
            itemView.findViewById<RecyclerView>(R.id.rvPhotoWall)
        }
        /**
         * Attaches to rvPhotoWall on first access, which is the showLoading call in the first
         * bind.
         */
        val stateView by lazy {
            MultiStateView.Builder().run {
                setFactory(StateViewFactory())
                setEmptyState(SplashLayout())
                attach(rvPhotoWall)
            }
        }
        val items by lazy { mutableListOf<DiaryEntity>() }
        /**
         * The load currently running for this holder, or null when there is none.
         */
        var loadJob: Job? = null
        val adapter by lazy {
            MultiTypeAdapter(items)
        }
    }
}

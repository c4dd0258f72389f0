/*
 * Shows country area codes grouped under index letters, with a letter side bar, and returns the
 * picked code to the caller. initData fetches the groups and flattens them into areaDetails, which
 * backs the adapter, then hands the group letters to a ScrollRunnable posted on the side bar.
 * Tapping a row sets its code as the result and finishes the screen. When scrolling stops, the
 * side bar highlights the letter of the top visible row.
 */
package com.solnevik.mooda.activities.bind

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.simple.proxy.ARProxy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.BaseBean
import com.solnevik.mooda.beans.resp.AreaCodeResult
import com.solnevik.mooda.widget.AZWaveSideBarView
import decoration.StickyHeaderDecoration
import com.solnevik.mooda.widget.BitmapBackgroundDrawable
import com.solnevik.mooda.ext.loadBitmap
import com.solnevik.mooda.ext.launchRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.LetterChangeListener
import me.jessyan.autosize.internal.CustomAdapt
import recycler.AreaCodeItemBinder
import com.drakeet.multitype.MultiTypeAdapter
import task.ScrollRunnable
import com.jaeger.library.StatusBarUtil

@SuppressLint("NotifyDataSetChanged")
class AreaCodeActivity : BaseActivity(), CustomAdapt {

  /**
   * Views are found lazily, on first use, because calling findViewById while the activity is being
   * constructed would run before it has any content.
   */
  private val rootViewLazy = lazy { findViewById<View>(R.id.rootView) }

  private val recyclerViewLazy = lazy { findViewById<RecyclerView>(R.id.recyclerView) }
  private fun getRecyclerView() = recyclerViewLazy.value

  private val sideBarViewLazy = lazy { findViewById<AZWaveSideBarView>(R.id.sideBarView) }

  /**
   * Flat list of all codes, refilled in place by initData; its positions are used directly as
   * adapter positions by the scroll listener.
   */
  private val areaDetails = mutableListOf<AreaCodeResult.Detail>()

  private val adapter = MultiTypeAdapter(areaDetails)

  companion object {
    /**
     * Opens the area code list; [onResult] gets the chosen code, e.g. "86".
     */
    fun start(activity: FragmentActivity, onResult: (String) -> Unit) {
      // The callback runs only when the screen finished with RESULT_OK and an "extra_code" string,
      // the key written in initView; a plain back press calls nothing.
      ARProxy.with(activity).navTo(AreaCodeActivity::class.java).getResult(1) { _, resultCode, data ->
        val code = data?.getStringExtra("extra_code")
        if (resultCode == Activity.RESULT_OK && code != null) onResult(code)
      }
    }

    fun getSideBarView(activity: AreaCodeActivity): AZWaveSideBarView {
      return activity.sideBarViewLazy.value
    }
  }

  override fun initData() {
    launchRequest {
      val baseBean: BaseBean<AreaCodeResult> = withContext(Dispatchers.IO) {
        App.mainApi.getAreaCodes()
      }

      // On failure the list keeps whatever it held before.
      if (baseBean.isFailure) {
        val msg = baseBean.msg
        ToastUtils.showShort(msg)
        return@launchRequest
      }

      val detailData = baseBean.data!!.detailData
      areaDetails.clear()

      // Each detail carries the index letter of its group for the side bar
      detailData.forEach { data ->
        data.details.forEach { detail ->
          detail.index = data.index
        }

        // Example: groups A with [x, y] and B with [z] give areaDetails [x, y, z] with indexes A,
        // A, B, and the array below becomes [A, B].
        areaDetails.addAll(data.details)
      }

      adapter.notifyDataSetChanged()

      val array = detailData.map { it.index }

      // Posting queues the runnable on the side bar's message queue, so it runs later rather than
      // inside this call.
      getSideBarView(this@AreaCodeActivity).post(
        ScrollRunnable(
          this@AreaCodeActivity,
          array
        )
      )
    }
  }

  override fun initView() {
    StatusBarUtil.setTransparent(this)
    loadBitmap(R.drawable.common_bg_center) { bitmap: Bitmap ->
      val rootView = rootViewLazy.value
      val drawable = BitmapBackgroundDrawable()
      drawable.bitmap = bitmap
      drawable.invalidateSelf()
      rootView.background = drawable
    }
    adapter.register(AreaCodeResult.Detail::class.java, AreaCodeItemBinder { areaCode ->
      setResult(Activity.RESULT_OK, Intent().apply {
        putExtra("extra_code", areaCode)
      })
      finish()
    })

    getRecyclerView().layoutManager = LinearLayoutManager(this)
    getRecyclerView().adapter = adapter
    getRecyclerView().addItemDecoration(StickyHeaderDecoration(adapter))
    sideBarViewLazy.value.setOnLetterChangeListener(LetterChangeListener(this))

    // Once scrolling stops, highlight the side bar letter of the first visible item
    getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          val layoutManager = recyclerView.layoutManager as LinearLayoutManager
          val firstPosition = layoutManager.findFirstVisibleItemPosition()
          // NO_POSITION is returned when no row is visible, for example while the list is still
          // empty.
          if (firstPosition != RecyclerView.NO_POSITION) {
            val data = areaDetails[firstPosition]
            getSideBarView(this@AreaCodeActivity).apply {
              val index = data.index
              // Example: if the top row's index is B and letters are [A, B], selectedIndex becomes
              // 1; a letter not in letters leaves the selection unchanged.
              for (i in 0 until this.letters.size) {
                if (index == this.letters[i]) {
                  this.selectedIndex = i
                  invalidate()
                  break
                }
              }
            }
          }
        }
      }
    })
  }

  override fun initListener() {
  }

  override val layoutId: Int get() = R.layout.activity_area_code

  /**
   * With isBaseOnWidth true, AutoSize scales this screen as if it were 375 dp wide.
   */
  override fun getSizeInDp(): Float {
    return 375f
  }

  override fun isBaseOnWidth() = true
}

/*
 * Click handler that passes the bound item's area code to the binder's listener whenever it is
 * invoked.
 */
package com.solnevik.mooda.activities.bind

import android.view.View
import com.solnevik.mooda.beans.resp.AreaCodeResult
import recycler.AreaCodeItemBinder

class AreaCodeItemClick(
  private val binder: AreaCodeItemBinder,
  private val item: AreaCodeResult.Detail
) : (View) -> Unit {
  override fun invoke(view: View) {
    binder.listener(item.code)
  }
}

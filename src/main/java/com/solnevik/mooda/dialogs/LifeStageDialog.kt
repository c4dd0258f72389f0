/*
 * Lets the user pick one of five life stages from a three-column grid and, on confirm, passes the
 * chosen stage number to onStageSelected. Taps on grid items update the shared items list and
 * selectedStage, the confirm icon reads selectedStage, and the close icon dismisses without
 * calling back.
 */
package com.solnevik.mooda.dialogs

import com.drakeet.multitype.MultiTypeAdapter
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.CheckInLifeItem
import me.simple.ktx.click
import me.simple.ktx.dp2px
import androidx.core.view.updatePadding
import me.simple.nicedialog.NiceDialog
import com.solnevik.mooda.activities.checkin.CheckInLifeItemBinder

/**
 *
 * 文件描述: 人生阶段选择弹窗
 */
class LifeStageDialog(context: Context):NiceDialog(context) {
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }
    private val ivClose:ImageView by lazy {
        findViewById(R.id.ivClose)
    }
    private val ivSure: ImageView by lazy {
        findViewById(R.id.ivSure)
    }
    override fun setLayoutRes(): Int = R.layout.dialog_life_stage

    var onStageSelected : ((Int)->Unit)?=null

    private val items=arrayListOf<CheckInLifeItem>()
    private val adapter=MultiTypeAdapter(items)

    /**
     * Starts at 1, so confirming without tapping any item reports 1.
     */
    private var selectedStage:Int = 1

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        ivClose.click {
            dismiss()
        }
        ivSure.click {
            onStageSelected?.invoke(selectedStage)
            dismiss()
        }

        val binder = CheckInLifeItemBinder()
        // Single selection: every item is unchecked before the tapped one is checked, and the
        // whole list is redrawn so the old check mark clears.
        binder.onItemClick={item,_->
            items.forEach {
                it.isChecked=false
            }
            item.isChecked=true
            adapter.notifyDataSetChanged()
            selectedStage=item.num
        }
        adapter.register(CheckInLifeItem::class.java, binder)
        // Three columns, so the five stages fill one full row and a second row of two.
        recyclerView.layoutManager = GridLayoutManager(context,3)
        recyclerView.adapter = adapter
        recyclerView.updatePadding(top = dp2px(15f).toInt())

        // Cleared first so a repeated onCreateAfter does not add the stages twice.
        items.clear()
        items.add(CheckInLifeItem("小学",1))
        items.add(CheckInLifeItem("初中",2))
        items.add(CheckInLifeItem("高中",3))
        items.add(CheckInLifeItem("大学",4))
        items.add(CheckInLifeItem("工作",5))

        adapter.notifyDataSetChanged()
    }
}

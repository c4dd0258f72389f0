/*
 * Bottom sheet that lists three visibility options as a single-choice list: tapping a row clears
 * isSelected on every item, marks that row and redraws. The confirm button only gets its rounded
 * background here. StarSettingSureClick reads the choice by scanning the public items list, so
 * that list is the state the two classes share.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.dp2px
import me.simple.ktx.singleClick
import me.simple.itemdecor.addDivider
import me.simple.ktx.setRoundBackground
import app.star.items.StarSettingItemBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.StarSettingItemBean
import com.solnevik.mooda.widget.HanTextView
import me.simple.nicedialog.NiceBottomDialog

/**
 * 设置谁可以查看
 */
class StarSettingDialog(context: Context) : NiceBottomDialog(context) {

    /**
     * Public so StarSettingSureClick can see which row is selected; the adapter wraps this same
     * list, so changes appear after a notify.
     */
    val items = ArrayList<StarSettingItemBean>()
    private val adapter = MultiTypeAdapter(items)

    override fun setLayoutRes(): Int {
        return R.layout.dialog_star_setting
    }

    override fun onCreateAfter(bundle: Bundle?) {

        findViewById<ConstraintLayout>(R.id.dialogRootView).setRoundBackground(context.dp2px(15f), Color.WHITE)

        findViewById<HanTextView>(R.id.btnSetting).setRoundBackground(context.dp2px(30f), Color.parseColor("#C7B0FF"))
        findViewById<HanTextView>(R.id.tvCancel).singleClick { dismiss() }

        // Clearing every row before setting the clicked one keeps at most one row selected.
        adapter.register(StarSettingItemBean::class, StarSettingItemBinder { item ->
            items.forEach {
                if (it is StarSettingItemBean) {
                    it.isSelected = false
                }
            }

            item.isSelected = true
            adapter.notifyDataSetChanged()
        })

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Rows are appended in type order 0, 2, 1, so a row's position is not its type; none
        // starts selected.
        items.add(StarSettingItemBean("所有人可查看", isSelected = false, type = 0))
        items.add(StarSettingItemBean("我的粉丝可查看", isSelected = false, type = 2))
        items.add(StarSettingItemBean("禁止所有人查看", isSelected = false, type = 1))

        adapter.notifyDataSetChanged()
        //分割线
        findViewById<RecyclerView>(R.id.recyclerView).addDivider(
            Color.parseColor("#14747480"),
            context.dp2px(1f).toInt(),
            0f
        )
    }
}

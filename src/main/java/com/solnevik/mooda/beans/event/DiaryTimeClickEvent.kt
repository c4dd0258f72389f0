package com.solnevik.mooda.beans.event

import com.sendtion.xrichtext.DiaryAddTimeLayout

//日记时间点击事件
data class DiaryTimeClickEvent(val itemView: DiaryAddTimeLayout)

/*
 * Pairs a MaterialData item with its DiaryFontViewHolder as one read-only payload.
 */
package com.solnevik.mooda.beans.event

import app.ui.binder.DiaryFontItemBinder
import com.solnevik.mooda.beans.MaterialBean

data class FontItemClickEvent(val item:MaterialBean.MaterialData,val holder:DiaryFontItemBinder.DiaryFontViewHolder){

}

/*
 * Extends RichTextEditor so a view can be inserted into its allLayout container at a given index,
 * with any exception from the insertion printed instead of propagated.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.sendtion.xrichtext.RichTextEditor

open class NewRichTextEditor @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) :
        RichTextEditor(context, attrs, defStyleAttr) {
    /**
     * Callers get no signal of failure: if ViewGroup.addView throws, for example
     * IllegalStateException for a view that already has a parent, the view is simply not added.
     */
    fun addViewSafely(view:View,index:Int){
        try {
            allLayout.addView(view,index)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}

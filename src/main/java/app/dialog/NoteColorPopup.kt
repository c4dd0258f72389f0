/*
 * A full-screen popup for choosing a note color, with a grid built from the note styles keyed "8"
 * to "15" and two rows of clickable color views. Grid item callbacks and row clicks both dismiss
 * the popup. Only row clicks report the clicked view's tag to onColorSelectedListener. Touches
 * that land outside the content layout's bounds also dismiss it.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.NoteStyles
import app.ui.binder.VipNoteColorItemBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.VipNoteColorItemBean
import com.drakeet.multitype.MultiTypeAdapter

class NoteColorPopup(private val context: Context,val onColorSelectedListener : (String) -> Unit) : PopupWindow(context) {

    /**
     * Content bounds are captured on the first touch, once layout has run, and are reused for
     * every later touch.
     */
    private var touchRect: Rect? = null
    private val colors: MutableList<VipNoteColorItemBean> = ArrayList<VipNoteColorItemBean>()
    private val adapter: MultiTypeAdapter = MultiTypeAdapter(colors)

    init {
        // Keys 8 to 15 yield at most eight grid items; a key missing from notePropertyMap is
        // skipped, so fewer items may appear.
        for (i in 8..15) {
            val bean = NoteStyles.notePropertyMap[i.toString()]
            bean?.let { colors.add(VipNoteColorItemBean(bean)) }
        }
        val view = LayoutInflater.from(context).inflate(2131492972, null, false)
        contentView = view
        // Matching the parent with a transparent background lets the popup receive touches across
        // the whole screen, so the outside check below can see them.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A grid item's callback only dismisses the popup and does not invoke
        // onColorSelectedListener.
        adapter.register(VipNoteColorItemBean::class, VipNoteColorItemBinder { dismiss() })
        view.findViewById<RecyclerView>(R.id.rv_colors).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = this@NoteColorPopup.adapter
        }
        // Touches outside the content area close the popup
        view.findViewById<LinearLayout>(R.id.content).apply {
            // The listener is on the root view; a touch outside the content's rectangle dismisses
            // the popup and consumes the event, and any other touch falls through to the root's
            // own handling.
            view.setOnTouchListener { _, event ->
                if (touchRect == null) {
                    touchRect = Rect(left, top, right, bottom)
                }
                if (!touchRect!!.contains(event.x.toInt(), event.y.toInt())) {
                    dismiss()
                    return@setOnTouchListener true
                }
                view.onTouchEvent(event)
            }
        }

        for (i in 0 until view.findViewById<LinearLayout>(R.id.ll_color_one).childCount){
            view.findViewById<LinearLayout>(R.id.ll_color_one).getChildAt(i).setOnClickListener {
                // The popup is dismissed before the listener runs, so the callback can safely open
                // other UI.
                dismiss()
                // The tag is converted with toString, so a child view without a tag would deliver
                // the string "null".
                onColorSelectedListener(it.tag.toString())
            }
        }
        for (i in 0 until view.findViewById<LinearLayout>(R.id.ll_color_two).childCount){
            view.findViewById<LinearLayout>(R.id.ll_color_two).getChildAt(i).setOnClickListener{
                dismiss()
                onColorSelectedListener(it.tag.toString())
            }
        }



    }
}

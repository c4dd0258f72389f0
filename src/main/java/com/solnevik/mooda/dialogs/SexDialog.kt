/*
 * Lets the user choose between two options, stored as 1 for boy and 2 for girl in selectedSex. The
 * choice is reported through onSexSelected only when the confirm view is tapped, and closing
 * dismisses without calling it. selectBoy and selectGirl each keep the stored value, the check
 * marks and both images in step.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView

import me.simple.nicedialog.NiceDialog

import com.solnevik.mooda.R

import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible

class SexDialog(context: Context) : NiceDialog(context) {
    private val ivGirl by lazy { findViewById<ImageView>(R.id.iv_girl) }
    private val ivGirlChecked by lazy { findViewById<ImageView>(R.id.iv_girl_checked) }
    private val ivBoy by lazy { findViewById<ImageView>(R.id.iv_boy) }
    private val ivBoyChecked by lazy { findViewById<ImageView>(R.id.iv_boy_checked) }
    private val ivClose by lazy { findViewById<ImageView>(R.id.iv_close) }
    private val ivSure by lazy { findViewById<ImageView>(R.id.iv_sure ) }

    //默认选择男
    private var selectedSex = 1

    /**
     * If no callback is set, tapping confirm only dismisses the dialog.
     */
    var onSexSelected: ((Int) -> Unit)? = null


    /**
     * No select call runs here, so the views show whatever the layout defines until a tap happens,
     * even though selectedSex already holds 1.
     */
    override fun onCreateAfter(bundle: Bundle?) {
        ivGirl.singleClick {
            selectGirl()
        }
        ivBoy.singleClick {
            selectBoy()
        }
        ivClose.singleClick {
            dismiss()

        }
        ivSure.singleClick {
            onSexSelected?.invoke(selectedSex)
            dismiss()
        }
    }

    override fun setLayoutRes() = R.layout.dialog_sex

    /**
     * This method is public, so a caller can preselect an option, for example before calling show.
     */
    fun selectBoy() {
        selectedSex = 1
        ivBoyChecked.visible()
        ivGirlChecked.gone()
        ivBoy.setImageResource(R.drawable.ic_select_man)
        ivGirl.setImageResource(R.drawable.ic_unselected_woman)
    }

    fun selectGirl() {
        selectedSex = 2
        ivBoyChecked.gone()
        ivGirlChecked.visible()
        ivBoy.setImageResource(R.drawable.ic_unselected_man)
        ivGirl.setImageResource(R.drawable.ic_select_woman)
    }
}

/*
 * Radio button whose button drawable is fully transparent, so only its text and background show;
 * both constructors do the same because ColorDrawable(0) and Color.TRANSPARENT are the same
 * colour.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

class NullBtnRadioButton : AppCompatRadioButton {
    constructor(context: Context) : super(context) {
        setButtonDrawable(ColorDrawable(0))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}

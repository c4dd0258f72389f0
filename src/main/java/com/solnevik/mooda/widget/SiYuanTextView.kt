/*
 * AppCompatTextView subclass with no added behaviour, offering only the code and XML-inflation
 * constructors.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SiYuanTextView : AppCompatTextView {


    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }
}

/** Stand-in for the XRichText fork (not served): a container for one voice item (children come
 *  from the app's layout). */
package com.sendtion.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VoiceItemLayout extends LinearLayout {
    public VoiceItemLayout(Context context) {
        super(context);
    }

    public VoiceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

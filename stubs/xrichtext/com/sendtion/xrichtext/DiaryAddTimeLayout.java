/** Stand-in for the XRichText fork (not served): a time row of the diary, built in code: one
 *  TextView (id tvItemTitle, looked up by name) that shows the row's time. */
package com.sendtion.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DiaryAddTimeLayout extends LinearLayout {
    private final TextView titleView;
    private String time;

    public DiaryAddTimeLayout(Context context) {
        this(context, null);
    }

    public DiaryAddTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        int id = context.getResources().getIdentifier("tvItemTitle", "id", context.getPackageName());
        if (id != 0) titleView.setId(id);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The time as set, or null. */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
        titleView.setText(time);
    }
}

/** Stand-in for the XRichText fork (not served): the row of a voice recording in the rich text
 *  (its children come from the app's layout); holds the recording's path and duration. */
package com.sendtion.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DiaryVoiceLayout extends LinearLayout {
    private String path;
    private String duration;

    public DiaryVoiceLayout(Context context) {
        super(context);
    }

    public DiaryVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiaryVoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}

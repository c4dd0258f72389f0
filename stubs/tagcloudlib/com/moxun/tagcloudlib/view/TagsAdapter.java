/** Stand-in for tagcloudlib 1.2 (not served): supplies the tag views of a TagCloudView. */
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TagsAdapter {
    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    /** Weight of a tag; unused by this stand-in's layout. */
    public abstract int getPopularity(int position);

    /** Called on every layout with the tag's depth as alpha (0 = far side, 0.6 = front). */
    public abstract void onThemeColorChanged(View view, int themeColor, float alpha);
}

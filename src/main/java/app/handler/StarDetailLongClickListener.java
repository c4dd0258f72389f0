/*
 * Long-click listener that passes the clicked view and the stored StarDetailActivity to its static
 * onContentLongClick handler.
 */
package app.handler;

import android.view.View;

import com.solnevik.mooda.activities.StarDetailActivity;

public final class StarDetailLongClickListener implements View.OnLongClickListener {

    private final StarDetailActivity activity;

    public StarDetailLongClickListener(StarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        StarDetailActivity.onContentLongClick(activity, v);
        // Returning true marks the long click as consumed.
        return true;
    }
}

/*
 * Long-click listener that passes the clicked view and the stored StarActivity to its static
 * copyContentOnLongClick handler.
 */
package app.handler;

import android.view.View;

import com.solnevik.mooda.activities.StarActivity;

public final class StarLongClickListener implements View.OnLongClickListener {

    private final StarActivity activity;

    public StarLongClickListener(StarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        StarActivity.copyContentOnLongClick(activity, v);
        // Returns false, so the long click is reported as not consumed.
        return false;
    }
}

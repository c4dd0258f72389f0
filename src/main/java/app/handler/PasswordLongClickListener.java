/*
 * Long-click listener that passes the clicked view and the stored PasswordActivity to its static
 * onForgetLongClick handler.
 */
package app.handler;

import android.view.View;

import com.solnevik.mooda.activities.PasswordActivity;

public final class PasswordLongClickListener implements View.OnLongClickListener {

    public PasswordLongClickListener(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        PasswordActivity.onForgetLongClick(activity, v);
        // Returning true marks the long click as consumed.
        return true;
    }

    private final PasswordActivity activity;
}

/*
 * Click listener bound to a SettingNotifyBinder that forwards each click on its view to
 * onFirstRowClick.
 */
package app.ui.binder;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    private final SettingNotifyBinder owner;

    public ActionClickListener(SettingNotifyBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SettingNotifyBinder.onFirstRowClick(owner, v);
    }
}

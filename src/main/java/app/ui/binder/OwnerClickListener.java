/*
 * Click listener bound to a SettingNotifyBinder that forwards each click on its view to
 * onSecondRowClick.
 */
package app.ui.binder;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {

    private final SettingNotifyBinder owner;

    public OwnerClickListener(SettingNotifyBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SettingNotifyBinder.onSecondRowClick(owner, v);
    }
}

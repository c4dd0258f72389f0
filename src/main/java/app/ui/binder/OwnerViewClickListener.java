/*
 * Click listener that passes its SettingNotifyBinder, a view fixed at construction and the clicked
 * view to onSecondSwitchClick.
 */
package app.ui.binder;

import android.view.View;

public final class OwnerViewClickListener implements View.OnClickListener {

    private final SettingNotifyBinder owner;
    private final View v;

    public OwnerViewClickListener(SettingNotifyBinder owner, View v) {
        this.owner = owner;
        this.v = v;
    }

    @Override
    public final void onClick(View v) {
        // this.v is the stored view; the parameter v is the view that was clicked.
        SettingNotifyBinder.onSecondSwitchClick(owner, this.v, v);
    }
}

/** Stand-in for BasePopup 2.x (not served): builds and shows a popup from a layout id without a subclass. */
package razerdp.basepopup;

import android.content.Context;
import android.view.View;

public class QuickPopupBuilder {
    private final Context mContext;
    private int mLayoutId;
    private QuickPopupConfig mConfig = new QuickPopupConfig();

    private QuickPopupBuilder(Context context) {
        mContext = context;
    }

    public static QuickPopupBuilder with(Context context) {
        return new QuickPopupBuilder(context);
    }

    public QuickPopupBuilder contentView(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public QuickPopupBuilder config(QuickPopupConfig config) {
        mConfig = config;
        return this;
    }

    public QuickPopup build() {
        QuickPopup popup = new QuickPopup(mContext, mLayoutId);
        popup.setPopupGravity(mConfig.gravity);
        return popup;
    }

    public QuickPopup show(View anchor) {
        QuickPopup popup = build();
        popup.showPopupWindow(anchor);
        return popup;
    }
}

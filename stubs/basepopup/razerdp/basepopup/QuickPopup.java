/** Stand-in for BasePopup 2.x (not served): the popup a QuickPopupBuilder makes from a layout id. */
package razerdp.basepopup;

import android.content.Context;
import android.view.View;

public class QuickPopup extends BasePopupWindow {
    private final int mLayoutId;

    QuickPopup(Context context, int layoutId) {
        super(context);
        mLayoutId = layoutId;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(mLayoutId);
    }
}

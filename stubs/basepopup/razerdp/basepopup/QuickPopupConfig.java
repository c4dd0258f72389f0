/** Stand-in for BasePopup 2.x (not served): the settings a QuickPopupBuilder applies. */
package razerdp.basepopup;

import android.view.Gravity;

public class QuickPopupConfig {
    int gravity = Gravity.NO_GRAVITY;

    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}

/** Stand-in for wheelview 4.1 (not served): tells a WheelView's listener its current item. */
package com.contrarywind.timer;

import com.contrarywind.view.WheelView;

public final class OnItemSelectedRunnable implements Runnable {
    private final WheelView wheelView;

    public OnItemSelectedRunnable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void run() {
        if (wheelView.onItemSelectedListener != null) {
            wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
        }
    }
}

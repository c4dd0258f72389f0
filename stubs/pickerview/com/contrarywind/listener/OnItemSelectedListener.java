/** Stand-in for wheelview 4.1 (not served): told the index a WheelView settled on. */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

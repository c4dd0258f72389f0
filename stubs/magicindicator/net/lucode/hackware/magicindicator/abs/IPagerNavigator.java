/** Stand-in for MagicIndicator 1.7 (not served): what a MagicIndicator forwards pager events to. */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();
    void onDetachFromMagicIndicator();
    void notifyDataSetChanged();
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageSelected(int position);
    void onPageScrollStateChanged(int state);
}

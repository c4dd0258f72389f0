/** Stand-in for MagicIndicator 1.7 (not served): a title that tells where its text lies, for indicators that wrap the text. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();
    int getContentTop();
    int getContentRight();
    int getContentBottom();
}

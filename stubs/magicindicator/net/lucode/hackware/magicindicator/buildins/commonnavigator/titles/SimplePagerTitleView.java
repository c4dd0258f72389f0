/** Stand-in for MagicIndicator 1.7 (not served): a centred text title that takes the selected or normal colour. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setSingleLine();
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }

    public int getSelectedColor() { return mSelectedColor; }

    public void setSelectedColor(int selectedColor) { mSelectedColor = selectedColor; }

    public int getNormalColor() { return mNormalColor; }

    public void setNormalColor(int normalColor) { mNormalColor = normalColor; }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    private int textWidth() {
        String text = getText().toString();
        Rect bound = new Rect();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    @Override
    public int getContentLeft() {
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics m = getPaint().getFontMetrics();
        return (int) (getHeight() / 2 - (m.bottom - m.top) / 2);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics m = getPaint().getFontMetrics();
        return (int) (getHeight() / 2 + (m.bottom - m.top) / 2);
    }
}

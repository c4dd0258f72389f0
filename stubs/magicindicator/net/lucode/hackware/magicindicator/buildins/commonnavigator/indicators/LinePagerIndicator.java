/** Stand-in for MagicIndicator 1.7 (not served): draws a line under the selected title, following the pager's scroll. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> mPositions;
    private int mMode = MODE_MATCH_EDGE;
    private final float mLineHeight;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.BLACK);
    }

    public int getMode() { return mMode; }

    /**
     * Any value is accepted, and any mode but MODE_WRAP_CONTENT draws edge to edge; the library's
     * setMode throws IllegalArgumentException for a mode it does not support, and it also offers
     * MODE_EXACTLY.
     */
    public void setMode(int mode) { mMode = mode; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions == null || mPosition < 0 || mPosition >= mPositions.size()) return;
        PositionData cur = mPositions.get(mPosition);
        PositionData next = mPosition + 1 < mPositions.size() ? mPositions.get(mPosition + 1) : cur;
        float l = mMode == MODE_WRAP_CONTENT ? cur.contentLeft + (next.contentLeft - cur.contentLeft) * mOffset
                : cur.left + (next.left - cur.left) * mOffset;
        float r = mMode == MODE_WRAP_CONTENT ? cur.contentRight + (next.contentRight - cur.contentRight) * mOffset
                : cur.right + (next.right - cur.right) * mOffset;
        canvas.drawRect(l, getHeight() - mLineHeight, r, getHeight(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
        invalidate();
    }
}

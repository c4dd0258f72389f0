/** Stand-in for MagicIndicator 1.7 (not served): fills a rounded box behind the selected title's text, following the pager's scroll. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private List<PositionData> mPositions;
    private int mFillColor = Color.LTGRAY;
    private final int mPaddingH;
    private final int mPaddingV;
    private int mPosition;
    private float mOffset;

    public WrapPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mPaddingH = (int) (10 * density);
        mPaddingV = (int) (6 * density);
    }

    public int getFillColor() { return mFillColor; }

    public void setFillColor(int fillColor) { mFillColor = fillColor; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions == null || mPosition < 0 || mPosition >= mPositions.size()) return;
        PositionData cur = mPositions.get(mPosition);
        // At the last title this stub reuses that title as the next one, so the box stays put;
        // MagicIndicator extrapolates an imitative position past the end.
        PositionData next = mPosition + 1 < mPositions.size() ? mPositions.get(mPosition + 1) : cur;
        mRect.left = cur.contentLeft + (next.contentLeft - cur.contentLeft) * mOffset - mPaddingH;
        mRect.right = cur.contentRight + (next.contentRight - cur.contentRight) * mOffset + mPaddingH;
        mRect.top = cur.contentTop - mPaddingV;
        mRect.bottom = cur.contentBottom + mPaddingV;
        mPaint.setColor(mFillColor);
        // Always half the box height here; MagicIndicator lets setRoundRadius replace it.
        float radius = mRect.height() / 2;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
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

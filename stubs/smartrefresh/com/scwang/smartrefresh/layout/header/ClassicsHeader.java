/** Stand-in for SmartRefreshLayout 1.x (not served): a header with one status line and an optional last-refresh time. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView mTitle;
    private final TextView mLastTime;
    private boolean mEnableLastTime = true;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // Only two text lines are built here; the library's header also shows an arrow and a
        // progress icon, which this stub lacks.
        mTitle = new TextView(context);
        mTitle.setText("下拉可以刷新");
        mLastTime = new TextView(context);
        mLastTime.setVisibility(GONE);
        addView(mTitle);
        addView(mLastTime);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        mLastTime.setVisibility(enable && mLastTime.length() > 0 ? VISIBLE : GONE);
        return this;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTitle.setText(success ? "刷新完成" : "刷新失败");
        if (success) {
            mLastTime.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(new Date()));
            mLastTime.setVisibility(mEnableLastTime ? VISIBLE : GONE);
        }
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitle.setText("下拉可以刷新");
                break;
            case ReleaseToRefresh:
                mTitle.setText("释放立即刷新");
                break;
            case Refreshing:
                mTitle.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    @Override public View getView() { return this; }
    @Override public SpinnerStyle getSpinnerStyle() { return SpinnerStyle.Translate; }
    /**
     * Only colors[0] is used, as the background; the library's header also takes colors[1] as the
     * colour of its text and icons.
     */
    @Override public void setPrimaryColors(int... colors) { if (colors.length > 0) setBackgroundColor(colors[0]); }
    @Override public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) { }
    @Override public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) { }
    @Override public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) { }
    @Override public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) { }
    @Override public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) { }
    @Override public boolean isSupportHorizontalDrag() { return false; }
}

/**
 * Stand-in for BasePopup 2.x (not served): a popup built on android.widget.PopupWindow; the
 * subclass supplies the content view, which is shown at a gravity of the window or below an anchor.
 */
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    /** Called once the popup has been dismissed. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private OnDismissListener mOnDismissListener;
    private int mGravity = Gravity.NO_GRAVITY;

    public BasePopupWindow(Context context) {
        mContext = context;
    }

    public abstract View onCreateContentView();

    /** Called once after the content view has been created. */
    public void onViewCreated(View contentView) {
    }

    public Context getContext() {
        return mContext;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    private PopupWindow popup() {
        if (mPopupWindow == null) {
            mContentView = onCreateContentView();
            ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
            int width = lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT;
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            mPopupWindow = new PopupWindow(mContentView, width, height, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(() -> {
                if (mOnDismissListener != null) mOnDismissListener.onDismiss();
            });
            onViewCreated(mContentView);
        }
        return mPopupWindow;
    }

    public View getContentView() {
        popup();
        return mContentView;
    }

    public <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    /** With a gravity set, shows at that gravity of the anchor's window; otherwise just below the anchor. */
    public void showPopupWindow(View anchor) {
        PopupWindow window = popup();
        if (mGravity != Gravity.NO_GRAVITY) {
            window.showAtLocation(anchor.getRootView(), mGravity, 0, 0);
        } else {
            window.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }
}

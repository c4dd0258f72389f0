/** Stand-in for the XRichText fork's viewer (not served), views built in code: a scrolling column
 *  of TextViews and images that report clicks. */
package com.sendtion.xrichtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class RichTextView extends ScrollView {
    public interface OnRtImageClickListener {
        void onRtImageClick(View view, String imagePath);
    }

    private final LinearLayout allLayout;
    private final int padding;
    private int gravity = Gravity.START;
    private Typeface typeface;
    private OnRtImageClickListener onRtImageClickListener;
    private View.OnClickListener onTextViewClickListener;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, allLayout.getChildCount()));
    }

    public void addTextViewAtIndex(int index, CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextColor(Color.parseColor("#32323E"));
        textView.setGravity(gravity);
        if (typeface != null) textView.setTypeface(typeface);
        textView.setText(text);
        textView.setOnClickListener(v -> {
            if (onTextViewClickListener != null) onTextViewClickListener.onClick(v);
        });
        allLayout.addView(textView, clampIndex(index),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addImageViewAtIndex(int index, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) return;
        DataImageView imageView = new DataImageView(getContext());
        imageView.setAbsolutePath(imagePath);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(padding, padding / 2, padding, padding / 2);
        imageView.setOnClickListener(v -> {
            if (onRtImageClickListener != null) onRtImageClickListener.onRtImageClick(v, imagePath);
        });
        XRichText.getInstance().loadImage(imagePath, imageView, 0);
        allLayout.addView(imageView, clampIndex(index),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void clearAllLayout() {
        allLayout.removeAllViews();
    }

    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public int getGravity() {
        return gravity;
    }

    /** Aligns the text of every TextView, present and later. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (allLayout.getChildAt(i) instanceof TextView) ((TextView) allLayout.getChildAt(i)).setGravity(gravity);
        }
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (allLayout.getChildAt(i) instanceof TextView) ((TextView) allLayout.getChildAt(i)).setTypeface(typeface);
        }
    }

    public void setOnRtImageClickListener(OnRtImageClickListener listener) {
        onRtImageClickListener = listener;
    }

    public void setOnTextViewClickListener(View.OnClickListener listener) {
        onTextViewClickListener = listener;
    }
}

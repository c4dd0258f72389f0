/*
 * Builds a row of single-line EditText boxes from XML attributes and adds them as children of this
 * VerCodeLayout. The constructor copies the styled attributes into public fields. For each of
 * count boxes it then applies text settings, layout params, background and padding, in that order.
 * Padding is applied after the background because unset padding sides fall back to the background
 * drawable's own padding. Most fields only take effect during construction, but the two background
 * fields are read again on every focus change.
 */
package com.simple.vclayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class VerCodeEditText extends VerCodeLayout {
    //定义变量
    public int count;
    public int maxLength;
    public Drawable normalBackground;
    public Drawable focusedBackground;
    public float textSize;
    public int textColor;
    public int cursorDrawableRes;
    public int inputType;
    public int gravity;
    public int width;
    public int height;
    public int minWidth;
    public int minHeight;
    public int margin;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int padding;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public VerCodeEditText(Context context) {
        this(context, null);
    }

    public VerCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerCodeEditText);
        // The default of 0 skips the creation loop, so no boxes are added unless vcCount is set.
        count = ta.getInt(R.styleable.VerCodeEditText_vcCount, 0);
        maxLength = ta.getInt(R.styleable.VerCodeEditText_vcMaxLength, 1);
        normalBackground = ta.getDrawable(R.styleable.VerCodeEditText_vcNormalBackground);
        focusedBackground = ta.getDrawable(R.styleable.VerCodeEditText_vcFocusedBackground);
        // A value of 0 is a sentinel that leaves the EditText's default text size in place (see
        // setDefault).
        textSize = ta.getDimensionPixelSize(R.styleable.VerCodeEditText_vcTextSize, 0);
        textColor = ta.getColor(R.styleable.VerCodeEditText_vcTextColor, Color.BLACK);
        // -1 marks "no custom cursor", and setDefault only tries the reflection step when a real
        // resource id is given.
        cursorDrawableRes = ta.getResourceId(R.styleable.VerCodeEditText_vcTextCursorDrawable, -1);
        gravity = ta.getInt(R.styleable.VerCodeEditText_vcGravity, Gravity.CENTER);
        inputType = ta.getInt(R.styleable.VerCodeEditText_vcInputType, InputType.TYPE_CLASS_NUMBER);
        // getDimension returns a float that is truncated here, and 0 keeps WRAP_CONTENT in
        // getMarginLayoutParams.
        width = (int) ta.getDimension(R.styleable.VerCodeEditText_vcWidth, 0);
        height = (int) ta.getDimension(R.styleable.VerCodeEditText_vcHeight, 0);
        minWidth = ta.getDimensionPixelSize(R.styleable.VerCodeEditText_vcMinWidth, 0);
        minHeight = ta.getDimensionPixelSize(R.styleable.VerCodeEditText_vcMinHeight, 0);
        margin = (int) ta.getDimension(R.styleable.VerCodeEditText_vcMargin, 0);
        marginLeft = (int) ta.getDimension(R.styleable.VerCodeEditText_vcMarginLeft, 0);
        marginTop = (int) ta.getDimension(R.styleable.VerCodeEditText_vcMarginTop, 0);
        marginRight = (int) ta.getDimension(R.styleable.VerCodeEditText_vcMarginRight, 0);
        marginBottom = (int) ta.getDimension(R.styleable.VerCodeEditText_vcMarginBottom, 0);
        // -1 marks a padding side as not set, and setPadding checks for it to decide where each
        // side's value comes from.
        padding = (int) ta.getDimension(R.styleable.VerCodeEditText_vcPadding, -1);
        paddingLeft = (int) ta.getDimension(R.styleable.VerCodeEditText_vcPaddingLeft, -1);
        paddingTop = (int) ta.getDimension(R.styleable.VerCodeEditText_vcPaddingTop, -1);
        paddingRight = (int) ta.getDimension(R.styleable.VerCodeEditText_vcPaddingRight, -1);
        paddingBottom = (int) ta.getDimension(R.styleable.VerCodeEditText_vcPaddingBottom, -1);
        // autoFocus and enterFocus are not declared in this class and must be assigned before the
        // loop below, which reads them.
        autoFocus = ta.getBoolean(R.styleable.VerCodeEditText_vcAutoFocus, true);
        enterFocus = ta.getBoolean(R.styleable.VerCodeEditText_vcEnterFocus, true);

        // Every attribute has been read by this point, so the TypedArray must not be used after it
        // is recycled.
        ta.recycle();
        //创建输入框
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                EditText ed = new EditText(getContext());
                // Only the first box asks for focus, and only when enterFocus is true.
                if (i == 0 && enterFocus) {
                    ed.requestFocus();
                }
                // With autoFocus, every box after the first starts disabled, so typing begins in
                // box 0.
                if (i > 0 && autoFocus) {
                    ed.setEnabled(false);//默认第一位为可编辑状态，其他为不可编辑状态
                }
                // setBackground has to run before setPadding, because setPadding reads
                // ed.getBackground() to fill unset sides.
                setDefault(ed);
                // Each box gets its own params object, so one box's margins are never shared with
                // another.
                ViewGroup.MarginLayoutParams lp = getMarginLayoutParams();
                setBackground(ed);
                setPadding(ed);
                addView(ed, lp);
            }
        }
    }

    //获取布局参数
    private ViewGroup.MarginLayoutParams getMarginLayoutParams() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A nonzero uniform margin overrides the per-side values: with margin 8 and marginLeft 4,
        // all four sides become 8.
        if (margin != 0) {
            lp.leftMargin = margin;
            lp.topMargin = margin;
            lp.rightMargin = margin;
            lp.bottomMargin = margin;
        } else {
            lp.leftMargin = marginLeft;
            lp.topMargin = marginTop;
            lp.rightMargin = marginRight;
            lp.bottomMargin = marginBottom;
        }
        if (width != 0) {
            lp.width = width;
        }
        if (height != 0) {
            lp.height = height;
        }
        return lp;
    }


    //设置背景
    private void setBackground(EditText ed) {
        ed.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A null drawable leaves the current background as it is, so without a focused
                // drawable the box keeps showing the normal one.
                Drawable background = hasFocus ? focusedBackground : normalBackground;
                if (background == null) return;
                v.setBackgroundDrawable(background);
            }
        });
        if (normalBackground != null) {
            ed.setBackgroundDrawable(normalBackground);
        }
    }

    //设置默认值
    private void setDefault(EditText ed) {
        ed.setMaxLines(1);
        if (textSize != 0) {
            ed.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        ed.setTextColor(textColor);
        if (cursorDrawableRes != -1) {
            //通过反射设置光标样式
            try {
                // Sets the private cursor resource field of TextView by reflection, and any
                // exception is swallowed so the platform cursor stays.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(ed, cursorDrawableRes);
            } catch (Exception e) {

            }
        }
		// Caps each box at maxLength characters, which defaults to 1.
		ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        ed.setGravity(Gravity.CENTER);
        ed.setMinWidth(minWidth);
        ed.setMinHeight(minHeight);
        // This replaces the CENTER gravity set above with the configured value, which also
        // defaults to CENTER.
        ed.setGravity(gravity);
        ed.setInputType(inputType);
    }

    /**
     * Resolves padding in priority order: the uniform padding first, then per-side values with
     * background padding filling the gaps, then the raw per-side values.
     */
    private void setPadding(EditText ed) {
        //优先设置统一的padding
        if (padding != -1) {
            ed.setPadding(padding, padding, padding, padding);
        } else if (ed.getBackground() != null) {//背景自带padding时，未指定的一侧使用背景的padding
            Drawable bk = ed.getBackground();
            Rect rect = new Rect();
            bk.getPadding(rect);
            // Example: background padding (10,6,10,6) with paddingLeft 4 and the other sides unset
            // gives setPadding(4,6,10,6).
            int left = paddingLeft == -1 ? rect.left : paddingLeft;
            int top = paddingTop == -1 ? rect.top : paddingTop;
            int right = paddingRight == -1 ? rect.right : paddingRight;
            int bottom = paddingBottom == -1 ? rect.bottom : paddingBottom;
            ed.setPadding(left, top, right, bottom);
        } else {
            ed.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

}

/**
 * Stand-in for VerCodeLayout (simplepeng, not served): a row of code boxes. A filled box moves the focus on,
 * delete on an empty box moves it back, and once every box is filled the listener gets the whole code.
 */
package com.simple.vclayout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerCodeLayout extends LinearLayout {

    public interface OnCompleteListener {
        void onComplete(String code);
    }

    /** With autoFocus on, only the box being typed in is enabled. */
    protected boolean autoFocus = true;
    /** With enterFocus on, the first box takes the focus when the layout is built. */
    protected boolean enterFocus = true;

    private OnCompleteListener onCompleteListener;

    public VerCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!(child instanceof EditText)) return;
        final EditText ed = (EditText) child;
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) return;
                int i = indexOfChild(ed);
                if (i < getChildCount() - 1) moveFocus(ed, getChildAt(i + 1));
                checkComplete();
            }
        });
        ed.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) return false;
                if (ed.length() > 0) return false;
                int i = indexOfChild(ed);
                if (i == 0) return false;
                View prev = getChildAt(i - 1);
                moveFocus(ed, prev);
                if (prev instanceof EditText) ((EditText) prev).setText("");
                return true;
            }
        });
    }

    private void moveFocus(View from, View to) {
        if (autoFocus) {
            to.setEnabled(true);
            from.setEnabled(false);
        }
        to.requestFocus();
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (!(v instanceof EditText)) continue;
            CharSequence t = ((EditText) v).getText();
            if (t.length() == 0) return;
            code.append(t);
        }
        if (onCompleteListener != null) onCompleteListener.onComplete(code.toString());
    }
}

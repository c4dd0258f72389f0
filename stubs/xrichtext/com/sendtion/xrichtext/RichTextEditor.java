/** Stand-in for the XRichText fork's editor (not served), views built in code: a scrolling column
 *  of EditTexts, image blocks (a DataImageView with id edit_imageView plus a close button) and
 *  whatever rows callers add (voice rows); buildEditData() reads the column back in order. */
package com.sendtion.xrichtext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every block as a child of one vertical LinearLayout, so a block's position is its child
 * index, and the add methods clamp any index into 0..child count. Each created text box or image
 * block takes the next viewTagIndex as its tag, and focus changes, adds and merges keep
 * lastFocusEdit on the latest edit. Closing an image block removes it and joins the two EditTexts
 * that become neighbours. Backspace with the caret at offset 0 does the same when an image block
 * sits before the box, or joins the box to a text box before it. After a join the caret sits where
 * the texts met: 'ab' + 'cd' leaves it at 2.
 */
public class RichTextEditor extends ScrollView {
    public interface OnRtImageClickListener {
        void onRtImageClick(View view, String imagePath);
    }

    /** One block of the content: text, an image (path and size) or a voice recording. */
    public static class EditData {
        public String inputStr;
        public String imagePath;
        public int imageWidth;
        public int imageHeight;
        public String voicePath;
        public String voiceDuration;
    }

    public LinearLayout allLayout;
    public EditText lastFocusEdit;
    public LayoutInflater inflater;
    public int viewTagIndex = 1;
    public ArrayList<String> imagePaths = new ArrayList<>();
    /** Cap on an image's height in px; 0 shows images at full width in their own proportions. */
    public int rtImageHeight = 0;

    private final int editPadding;
    private int gravity = Gravity.START | Gravity.TOP;
    private Typeface typeface;
    private OnRtImageClickListener onRtImageClickListener;
    private View.OnClickListener onEditTextClickListener;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        editPadding = (int) (10 * context.getResources().getDisplayMetrics().density);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText first = createEditText("");
        allLayout.addView(first);
        lastFocusEdit = first;
    }

    private EditText createEditText(CharSequence text) {
        EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setPadding(editPadding, editPadding / 2, editPadding, editPadding / 2);
        editText.setTextColor(Color.parseColor("#32323E"));
        editText.setGravity(gravity);
        if (typeface != null) editText.setTypeface(typeface);
        editText.setTag(viewTagIndex++);
        editText.setText(text);
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && ((EditText) v).getSelectionStart() == 0 && ((EditText) v).getSelectionEnd() == 0) {
                onBackspacePress(v);
            }
            return false;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) lastFocusEdit = (EditText) v;
        });
        editText.setOnClickListener(v -> {
            if (onEditTextClickListener != null) onEditTextClickListener.onClick(v);
        });
        return editText;
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, allLayout.getChildCount()));
    }

    /** Adds an EditText holding {@code text} at {@code index}; it becomes the last focused edit. */
    public EditText addEditTextAtIndex(int index, CharSequence text) {
        EditText editText = createEditText(text == null ? "" : text);
        allLayout.addView(editText, clampIndex(index));
        lastFocusEdit = editText;
        return editText;
    }

    /** An image block: the DataImageView (id edit_imageView) with a close button at its top right. */
    public RelativeLayout createImageLayout() {
        Context context = getContext();
        RelativeLayout layout = new RelativeLayout(context);
        layout.setTag(viewTagIndex++);
        layout.setPadding(editPadding, editPadding / 2, editPadding, editPadding / 2);
        DataImageView imageView = new DataImageView(context);
        int id = context.getResources().getIdentifier("edit_imageView", "id", context.getPackageName());
        imageView.setId(id != 0 ? id : View.generateViewId());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            if (onRtImageClickListener != null) onRtImageClickListener.onRtImageClick(v, imageView.getAbsolutePath());
        });
        layout.addView(imageView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setContentDescription("close");
        close.setOnClickListener(v -> onImageCloseClick(layout));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layout.addView(close, closeParams);
        return layout;
    }

    /** Adds an image block for {@code imagePath} at {@code index}; a local file's size is read. */
    public void addImageViewAtIndex(int index, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) return;
        imagePaths.add(imagePath);
        RelativeLayout layout = createImageLayout();
        DataImageView imageView = findImage(layout);
        imageView.setAbsolutePath(imagePath);
        if (new File(imagePath).isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            imageView.imageWidth = options.outWidth;
            imageView.imageHeight = options.outHeight;
        }
        XRichText.getInstance().loadImage(imagePath, imageView, rtImageHeight);
        allLayout.addView(layout, clampIndex(index));
    }

    /** Removes an image block; the texts around it are joined into one EditText. */
    public void onImageCloseClick(View view) {
        int index = allLayout.indexOfChild(view);
        if (index < 0) return;
        DataImageView imageView = view instanceof ViewGroup ? findImage((ViewGroup) view) : null;
        if (imageView != null) imagePaths.remove(imageView.getAbsolutePath());
        allLayout.removeView(view);
        mergeEditTexts(index - 1, index);
    }

    /** Backspace at the start of {@code editTxt}: removes the image before it or joins it to the text before it. */
    public void onBackspacePress(View editTxt) {
        int index = allLayout.indexOfChild(editTxt);
        View previous = index > 0 ? allLayout.getChildAt(index - 1) : null;
        if (previous instanceof EditText) {
            mergeEditTexts(index - 1, index);
        } else if (previous instanceof ViewGroup && findImage((ViewGroup) previous) != null) {
            onImageCloseClick(previous);
        }
    }

    private void mergeEditTexts(int firstIndex, int secondIndex) {
        View first = allLayout.getChildAt(firstIndex), second = allLayout.getChildAt(secondIndex);
        if (!(first instanceof EditText) || !(second instanceof EditText)) return;
        EditText a = (EditText) first, b = (EditText) second;
        int join = a.length();
        a.append(b.getText());
        allLayout.removeView(b);
        a.requestFocus();
        a.setSelection(join);
        lastFocusEdit = a;
    }

    private static DataImageView findImage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof DataImageView) return (DataImageView) group.getChildAt(i);
        }
        return null;
    }

    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public int getImageCount() {
        int count = 0;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof ViewGroup && findImage((ViewGroup) child) != null) count++;
        }
        return count;
    }

    /** The content in order: non-empty texts, images and voice recordings. */
    public List<EditData> buildEditData() {
        ArrayList<EditData> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (text.isEmpty()) continue;
                data.inputStr = text;
            } else if (child instanceof DiaryVoiceLayout) {
                data.voicePath = ((DiaryVoiceLayout) child).getPath();
                data.voiceDuration = ((DiaryVoiceLayout) child).getDuration();
            } else if (child instanceof ViewGroup && findImage((ViewGroup) child) != null) {
                DataImageView imageView = findImage((ViewGroup) child);
                data.imagePath = imageView.getAbsolutePath();
                data.imageWidth = imageView.imageWidth;
                data.imageHeight = imageView.imageHeight;
            } else {
                continue;
            }
            list.add(data);
        }
        return list;
    }

    public int getGravity() {
        return gravity;
    }

    /** Aligns the text of every EditText, present and later. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (allLayout.getChildAt(i) instanceof EditText) ((EditText) allLayout.getChildAt(i)).setGravity(gravity);
        }
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (allLayout.getChildAt(i) instanceof EditText) ((EditText) allLayout.getChildAt(i)).setTypeface(typeface);
        }
    }

    public void setOnRtImageClickListener(OnRtImageClickListener listener) {
        onRtImageClickListener = listener;
    }

    public void setOnEditTextClickListener(View.OnClickListener listener) {
        onEditTextClickListener = listener;
    }
}

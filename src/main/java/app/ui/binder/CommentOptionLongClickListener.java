/*
 * Long-click listener that holds one CommentBean and passes it, with the clicked view, to
 * CommentItemBinder.copyContentOnLongClick.
 */
package app.ui.binder;

import android.view.View;

import com.solnevik.mooda.beans.resp.CommentBean;

public final class CommentOptionLongClickListener implements View.OnLongClickListener {

    private final CommentBean comment;

    public CommentOptionLongClickListener(CommentBean comment) {
        this.comment = comment;
    }

    @Override
    public final boolean onLongClick(View v) {
        CommentItemBinder.copyContentOnLongClick(comment, v);
        // Returns false, so the long click is reported as not consumed.
        return false;
    }
}

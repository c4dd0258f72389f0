/*
 * Long-click listener that holds one CommentBean and passes it, with the clicked view, to
 * SubCommentItemBinder.copyContentOnLongClick.
 */
package app.ui.binder;

import android.view.View;

import com.solnevik.mooda.beans.resp.CommentBean;

public final class CommentLongClickListener implements View.OnLongClickListener {

    private final CommentBean comment;

    public CommentLongClickListener(CommentBean comment) {
        this.comment = comment;
    }

    @Override
    public final boolean onLongClick(View v) {
        SubCommentItemBinder.copyContentOnLongClick(comment, v);
        // Returning true marks the long click as consumed.
        return true;
    }
}

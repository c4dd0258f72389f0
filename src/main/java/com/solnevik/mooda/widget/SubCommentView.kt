/*
 * A RecyclerView that previews at most two comments, each as one line with the nickname and
 * content in different colors. setComments copies the chosen comments into the private list and
 * refreshes the adapter, which binds from that list.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.utils.SpanBuilder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.CommentBean

class SubCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NoTouchRecyclerView(context, attrs, defStyleAttr) {


    private val comments = mutableListOf<CommentBean>()
    private val commentAdapter = CommentAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = commentAdapter
    }


    fun setComments(items:List<CommentBean>){
        comments.clear()

        // only the first two comments are shown
        val fl = if(items.size>2) {
            items.subList(0,2)
        } else {
            items
        }
        comments.addAll(fl)
        // Whole-list refresh, since the count may change anywhere between zero and two.
        commentAdapter.notifyDataSetChanged()
    }


    inner class CommentAdapter : Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            return comments.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only creates CommentViewHolder.
            holder as CommentViewHolder
            val comment = comments[position]
            val spanBuilder = SpanBuilder()
            // Nickname plus a full-width colon in a dark color, then the content in a lighter
            // gray, joined into one styled text.
            spanBuilder.append(String.format("%s：",comment.nickName),ForegroundColorSpan(Color.parseColor("#32323E")))
            spanBuilder.append(comment.content, ForegroundColorSpan(Color.parseColor("#9798A2")))
            holder.textView.text = spanBuilder
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sub_comment, parent, false)
            return CommentViewHolder(inflate)
        }


    }

    inner class CommentViewHolder(itemView: View) : ViewHolder(itemView) {
        val textView = itemView.findViewById<TextView>(R.id.text_comment)
    }

}

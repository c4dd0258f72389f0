/*
 * Builds a menu in a BuildingRecyclerView: an optional translation row, then delete, then cancel,
 * and each row dismisses the dialog after its action. The rows are added in that order, and
 * setUp() is called last.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.GunGunYuActivity
import me.simple.nicedialog.NiceDialog
import me.simple.building.BuildingRecyclerView
import me.simple.ktx.singleClick
import java.util.regex.Matcher
import java.util.regex.Pattern

class StarUserMoreDialog(context: Context, private val content: String?) : NiceDialog(context) {

    var deleteCallback: (() -> Unit)? = null

    override fun setLayoutRes(): Int {
        return R.layout.dialog_star_user_more
    }

    override fun onCreateAfter(bundle: Bundle?) {

        // The translation row is added only when content contains a match, for example ~呜嗷~啊 (the
        // ~呜嗷 prefix, one or more of ~, 呜, 嗷 or 啊, then 啊). Only the first match is passed to
        // GunGunYuActivity.
        if (!content.isNullOrEmpty()) {
            // 内容含滚滚语时加入翻译入口
            val rgx = "~呜嗷[~呜嗷啊]+啊"
            val pattern: Pattern = Pattern.compile(rgx)
            val matcher: Matcher = pattern.matcher(content)
            if (matcher.find()) {
                val text = matcher.group(0)
                if (!text.isNullOrEmpty()) {
                    findViewById<BuildingRecyclerView>(R.id.brv).addItem(R.layout.item_star_menu).apply {
                        this.config()
                        this.onBind {
                            it.setText(R.id.tvContent, "滚滚语翻译")
                        }
                        this.onItemClick {
                            GunGunYuActivity.start(context, text)
                            dismiss()
                        }
                    }
                }
            }
        }

        // Delete only invokes deleteCallback, which may be null; the dialog deletes nothing
        // itself.
        findViewById<BuildingRecyclerView>(R.id.brv).addItem(R.layout.item_star_menu).apply {
            this.config()
            this.onBind {
                it.setText(R.id.tvContent, "删除")
            }
            this.onItemClick {
               deleteCallback?.invoke()
                dismiss()
            }
        }

        findViewById<BuildingRecyclerView>(R.id.brv).addItem(R.layout.item_star_menu).apply {
            this.config()
            this.onBind {
                it.setText(R.id.tvContent, "取消")
            }
            this.onItemClick {
                dismiss()
            }
        }

        // Runs after every addItem call, so all rows, including the optional first one, are in
        // place.
        findViewById<BuildingRecyclerView>(R.id.brv).setUp()
    }
}

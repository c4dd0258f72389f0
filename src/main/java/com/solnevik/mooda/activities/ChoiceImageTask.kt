/*
 * Compresses picked images, then inserts their paths into the diary, hides the keyboard and
 * collapses the bottom pager.
 */
package com.solnevik.mooda.activities

import androidx.viewpager2.widget.ViewPager2
import com.solnevik.mooda.R
import com.blankj.utilcode.util.KeyboardUtils
import java.io.File
import me.simple.ktx.gone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban

internal suspend fun AddOrUpdateDiaryActivity.choiceImage(
    paths: List<String>
) {
    // Luban's get() returns the compressed files directly, so it runs on the IO dispatcher; later
    // steps resume on the caller's context.
    val fileList = withContext(Dispatchers.IO) { compressFiles(paths) }
    // The loading indicator stays up until compression finishes.
    hideLoading()
    insertTextItems(fileList.map { it.absolutePath })
    KeyboardUtils.hideSoftInput(this)
    findViewById<ViewPager2>(R.id.bottomViewPager).gone()
}

private fun AddOrUpdateDiaryActivity.compressFiles(data: List<String>): List<File> =
    Luban.with(this)
        .load(data)
        .get()

/*
 * Fetches the task status on the IO dispatcher and shows the ivTaskRed dot while status is false,
 * hiding it once status is true.
 */
package com.solnevik.mooda.activities

import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.TaskStatusBean
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.loadTaskStatus() {
    val result = withContext(Dispatchers.IO) {
        taskStatusResult()
    }
    // On failure the dot keeps its current visibility.
    if (result.isFailure()) {
        return
    }
    val bean: TaskStatusBean = result.data!!
    if (!bean.status) {
        findViewById<CircleImageView>(R.id.ivTaskRed).visible()
    } else {
        findViewById<CircleImageView>(R.id.ivTaskRed).gone()
    }
}

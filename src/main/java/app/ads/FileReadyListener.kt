package app.ads

import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import f.q.a.c_2
import f.q.a.f.j.b
import java.io.File

class FileReadyListener(val onFileReady: (File)->Unit): b() {

    override fun d(task: c_2) {
    }

    override fun b(task: c_2) {
    }

    override fun e(task: c_2) {
    }

    /**
     * onFileReady runs only when task.f() is non-null and exists. Every other override here does
     * nothing.
     */
    override fun c(task: c_2) {
        if(task.f()?.exists() == true) {
            onFileReady(task.f()!!)
        }
    }

    override fun a(task: c_2, e: Exception) {
    }

    override fun a(task: c_2, cause: ResumeFailedCause) {
    }

    override fun a(
        task: c_2,
        blockIndex: Int,
        currentOffset: Long,
        totalLength: Long
    ) {


    }

    override fun a(task: c_2, currentOffset: Long, totalLength: Long) {
    }
}

package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName

/**
 * 版本更新
 * @param IsOpen 是否开启新版本更新，默认false
    Av                ：新版本号
    Cid               ：渠道号
    Title        ：标题
    Description  ：描述
    Url                  ：新版下载地址
    Status              ：状态：是否需要更新
    IsComment         ：是否显示去评分
    CanSkip           ：是否显示跳过
    ShowFaceTitle      ：是否在侧边显示new字样

 */
data class VersionBean(
    val Id: Int,
    var IsOpen: Boolean = false,
    var  Av: String?,
    var Cid: String,
    var Title: String?,
    var Description: String?,
    var Url: String?,
    var Status:Boolean =false,
    var  IsComment:Boolean =false,
    var  CanSkip:Boolean,
    var  ShowFaceTitle:Boolean=false,
    @SerializedName("IsFree") val isFree: Boolean = false
) {

    /**
     * A null or empty Av, or a closed switch, means no update.
     */
    fun canUpdate(): Boolean {
        if (!IsOpen) {
            return false
        } else if (Av == null || Av?.length == 0) {
            return false
        } else {
            try {
                // A non-numeric Av throws NumberFormatException, which is caught, so the result is
                // false.
                return compareVersions(Av!!, "1.9.7") > 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Compares part by part as numbers: "2.0" is above "1.9.7", and a missing part counts as 0.
     */
    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".").map { it.toInt() }
        val pb = b.split(".").map { it.toInt() }
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val c = pa.getOrElse(i) { 0 }.compareTo(pb.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}

/*
 * Defines the persisted diary record (an ObjectBox entity that Gson can also serialize under the
 * listed names) and the helpers that turn its stored JSON strings into face, sticker and
 * background objects. createDiary builds a blank entry for today and the current user. The face
 * helpers all go through getFaceExtras, which fills faceExtraData on first use and then parses it.
 * Image loading uses Glide with the application instance, and font lookup reads MaterialConfig to
 * pick a font file by FontDataId.
 */
package com.solnevik.mooda.beans.db

import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.BgExtraData
import com.solnevik.mooda.beans.FaceExtraData
import com.solnevik.mooda.beans.StickersExtraData
import com.solnevik.mooda.configs.MaterialConfig

import com.solnevik.mooda.ext.loadGif
import com.solnevik.mooda.ext.loadStatic

import app.ads.FaceHelper
import app.ads.getFontFile
import app.ads.LONG_WEEKDAYS
import app.ads.formatMidnight
import app.ads.formatYearMonth
import app.ads.getSundayWeekIndex
import app.ads.todayMidnight
import app.ads.getFontFile

import io.objectbox.annotation.Entity

import java.io.Serializable
import java.util.UUID

/**
 * ym is computed from Time only when the object is constructed, so assigning Time later leaves ym
 * as it was unless ym is set too. The three *ExtraData fields hold raw JSON strings that the
 * getters below parse on each call.
 */
@Entity
data class DiaryEntity(
    @Expose(deserialize = false, serialize = false)
    var id: Long = 0,
    @SerializedName("LocalId")
    var LocalId: String,
    @SerializedName("FaceCode")
    var FaceCode: String,
    @SerializedName("Title")
    var Title: String,
    @SerializedName("Content")
    var Content: String,
    @SerializedName("Time")
    var Time: String,//日期
    @Expose(deserialize = false, serialize = false)
    var ym: String? = formatYearMonth(Time),//年月
    @SerializedName("Week")
    var Week: String,//星期，周一、周二……
    @SerializedName("FontDataId")
    var FontDataId: Int = 0,//当前使用字体样式
    @SerializedName("FontType")
    var FontType: Int = 0, //当前字体样式类型
    @SerializedName("LastUpdateTime")
    var LastUpdateTime: Long,
    @SerializedName("IsDeleted")
    var IsDeleted: Boolean = false,
    @Expose(deserialize = false, serialize = false)
    var userId: Int, //用户id
    var countInMonth: Int = 0,  //当前自然月一共写了多少篇日记
    @SerializedName("FaceExtraData")
    var faceExtraData: String? = null, //表情json，当前表情详情,,FaceExtraData 当前表情详情
    @SerializedName("StickersExtraData")
    var stickersExtraData: String? = null, //贴纸json
    @SerializedName("BgExtraData")
    var bgExtraData: String? = null ////背景json，当前背景详情,
): Serializable {

    companion object {
        //创建一个日记
        fun createDiary(): DiaryEntity {
            // LocalId is a fresh random UUID, so each created diary gets its own local key, while
            // id stays 0 for storage to assign.
            val uuid = UUID.randomUUID().toString()
            // Time is today's midnight formatted as text, and Week comes from the same midnight,
            // so both always describe the same day.
            val formatMidnight = formatMidnight(todayMidnight())
            val now = TimeUtils.getNowMills()
            // Requires App.instance and its user to be non-null; otherwise the !! throws a
            // NullPointerException.
            val userId = App.instance!!.user!!.id.toInt()
            return DiaryEntity(
                0,
                uuid,
                "",
                "",
                "",
                formatMidnight,//日期
                Week = LONG_WEEKDAYS[getSundayWeekIndex(todayMidnight())], //星期，周一、周二……
                FontDataId = 0,//当前使用字体样式
                FontType = 0,
                LastUpdateTime = now,
                IsDeleted = false, //判断是否删除，默认false
                userId = userId
            )
        }
    }


    //加载表情
    fun displayFace(imageView: ImageView) {
        // With no face data, nothing is loaded and the ImageView keeps whatever it showed before.
        val extras = getFaceExtras() ?: return

        if (extras.isGIF) {
            imageView.loadGif(extras.gifUrl)
        } else {
            imageView.loadStatic(extras.imgUrl)
        }
    }

    fun getFaceExtras(): FaceExtraData? {
        // Lazily fills faceExtraData through FaceHelper the first time it is needed, which can
        // change this entity's state.
        if (faceExtraData.isNullOrEmpty()) {
            //更新
            FaceHelper.updateFaceExtraData(this)
        }

        // Checked again because the helper may still leave the field null or empty, and in that
        // case there is nothing to parse.
        if (faceExtraData.isNullOrEmpty()) {
            return null
        }
        // Parsed anew on every call, so callers get a separate FaceExtraData object each time.
        return GsonUtils.fromJson(faceExtraData!!, FaceExtraData::class.java)
    }

    fun getStickers(): StickersExtraData? {
        if (stickersExtraData.isNullOrEmpty()) {
            return null
        }
        return GsonUtils.fromJson(stickersExtraData, StickersExtraData::class.java)
    }

    //背景
    fun getWallpaper(): BgExtraData? {
        if (bgExtraData.isNullOrEmpty()) {
            return null
        }
        return GsonUtils.fromJson(bgExtraData, BgExtraData::class.java)
    }

    /**
     * 如果JSON是否为空，返回默认字体
     */
    fun getTypeFace(): Typeface {
        // Any exception while reading the config or the font file is printed, and the method falls
        // back to Typeface.DEFAULT.
        try {
            val bean = MaterialConfig.fontMaterial ?: return Typeface.DEFAULT
            val mainData = bean.mainData ?: return Typeface.DEFAULT

            mainData.run {
                if (isEmpty()) {
                    return Typeface.DEFAULT
                }
                // Only the first mainData group is searched. An empty or null list returns the
                // default font.
                this[0].materialData.run materialScope@{
                    if (this.isNullOrEmpty()) {
                        return Typeface.DEFAULT
                    }
                    this.forEach {
                        // The match compares text. For example, FontDataId 3 matches an entry
                        // whose code is "3". If no entry matches, the loop ends and the default
                        // font is returned.
                        if (it.code == FontDataId.toString()) {
                            val fileUrl: String = it.fileUrl
                            // Keeps the part of the URL after the last slash, so "fonts/a.ttf"
                            // gives "a.ttf". With no slash, lastIndexOf gives -1, and the whole
                            // string is kept.
                            val substring = fileUrl.substring(fileUrl.lastIndexOf("/") + 1)
                            return Typeface.createFromFile(getFontFile(substring))
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Typeface.DEFAULT
    }

    //内容为空
    fun isEmpty(): Boolean = Content.isEmpty()

    /**
     * 获取表情Bitmap
     */
    fun loadFaceBitmap(onSuccess: (Bitmap) -> Unit) {
        val faceExtras = getFaceExtras() ?: return

        // onSuccess runs only when the bitmap is ready. If loading fails, no callback is made.
        Glide.with(App.instance!!).asBitmap()
            .load(faceExtras.imgUrl)
            .into(
                object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        onSuccess.invoke(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                }
            )
    }

    /**
     * 获取表情Bitmap
     */
    fun loadWidgetFaceBitmap(width: Int, onSuccess: (Bitmap) -> Unit) {
        val faceExtras = getFaceExtras() ?: return

        var newUrl = faceExtras.imgUrl
        if (!newUrl.isNullOrEmpty()) {
            // For these URLs, size parameters are appended. For example, width 120 adds
            // "?imageView2/3/w/120/h/120", and other URLs load unchanged.
            if (newUrl.contains("qiniu.image")) {
                newUrl += "?imageView2/3/w/${width}/h/${width}"
            }
        }
        Glide.with(App.instance!!).asBitmap()
            .load(newUrl)
            .into(
                object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        onSuccess.invoke(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                }
            )
    }

    fun updateLastUpdateTime(){
        // Sets LastUpdateTime to the current time in milliseconds. The caller is responsible for
        // saving the entity afterwards.
        LastUpdateTime = TimeUtils.getNowMills()
    }

}

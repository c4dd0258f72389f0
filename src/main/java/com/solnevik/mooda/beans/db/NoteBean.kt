/*
 * Holds one note card record that is stored as an ObjectBox entity, mapped to JSON through Gson's
 * serialized names and passed between Android components as a Parcelable. Sticker display goes
 * through getSticker, which first uses the cached stickerExtra JSON and otherwise searches the
 * note sticker backup, then caches the match and saves the note with NoteRepo.put before calling
 * back. Completed dates are kept as one JSON string and turned into a list, or back into a string,
 * by the helper pair. writeToParcel and CREATOR must keep the same field order.
 */
package com.solnevik.mooda.beans.db

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import androidx.annotation.Keep
import app.repo.NoteRepo
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.custom.NoteStickerExtra
import com.solnevik.mooda.ext.loadBitmap
import com.blankj.utilcode.util.TimeUtils
import io.objectbox.annotation.Entity
import java.util.Calendar
import app.ads.formatMidnight

@Keep
@Entity
data class NoteBean(
    var id: Long = 0,
    @SerializedName("ColorCode")
    var ColorCode: String = "0", // 目标卡片颜色
    @SerializedName("Content")
    var Content: String, // 目标卡片内容
    @SerializedName("EndTime")
    var EndTime: String, // 目标卡片结束时间
    @SerializedName("FaceCode")
    var FaceCode: String? = null, // 目标卡片表情
    @SerializedName("LocalId")
    var RepoId: String, // 同步ID
    @SerializedName("IsShowFaceCode")
    var IsShowFaceCode: Boolean = false, // 目标卡片是否添加表情
    var OpenId: String, // 用户ID
    @SerializedName("StartTime")
    var StartTime: String, // 目标卡片开始时间
    @SerializedName("IsFinish")
    var IsFinish: Boolean = false, // 是否完成
    @SerializedName("IsDeleted")
    var isDelete: Boolean = false, // 是否已经删除
    @SerializedName("LastUpdateTime")
    var LastUpdateTime: Long, // 最后更新时间
    @SerializedName("CompletedDatesJson")
    var completedDatesJson: String? = null, // 完成项json字符串
    @SerializedName("NoticeTime")
    var noticeTime: String? = "", //提醒时间
    @SerializedName("Exclude")
    var exclude: String? = "", //不重复日期
    @SerializedName("StickersExtraData")
    var stickerExtra: String? = "", // 贴纸额外数据
) : Parcelable {
    /**
     * Shows the full sticker picture. If getSticker reports null, a null path is handed to
     * loadBitmap.
     */
    fun bindFinishedStickerBitmap(context: Context, iv: ImageView) {
        getSticker(context) {
            context.loadBitmap(it?.picture) { bitmap ->
                iv.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Same flow as bindFinishedStickerBitmap, but it loads the cover picture instead.
     */
    fun bindStickerBitmap(context: Context, iv: ImageView) {
        getSticker(context) {
            context.loadBitmap(it?.coverPicture) { bitmap ->
                iv.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * A null, empty or unparsable completedDatesJson all give an empty list. For example, a JSON
     * array of two strings gives a two-element list.
     */
    fun completedDatesJsonToList(): List<String> {
        if (completedDatesJson.isNullOrEmpty()) {
            return arrayListOf()
        }
        return try {
            val gson = Gson()
            gson.fromJson(completedDatesJson, object : TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }

    /**
     * Only returns the JSON array text and does not assign it to completedDatesJson. If Gson
     * throws, it returns an empty string.
     */
    fun completedDatesListToJson(list: List<String>): String {
        return try {
            val gson = Gson()
            gson.toJson(list)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getSticker(context: Context, onSuccess: (NoteStickerExtra?) -> Unit) {
        // A cached value is reported at once and the backup below is not read.
        if (!stickerExtra.isNullOrEmpty()) {
            onSuccess(NoteStickerExtra.fromJson(stickerExtra!!))
            return
        }
        // Only the first material group is searched; if no sticker code equals FaceCode, this
        // branch reports null.
        MaterialBean.readNoteStickerBackup(context) {
            // A missing or empty backup gives the same null result as a backup with no matching
            // sticker.
            if (it.isNullOrEmpty()) {
                onSuccess(null)
            } else {
                val mb = MaterialBean.fromJson(it)
                if (mb.mainData.isNullOrEmpty()) {
                    onSuccess(null)
                    return@readNoteStickerBackup
                }
                if (mb.mainData[0].materialData.isNullOrEmpty()) {
                    onSuccess(null)
                    return@readNoteStickerBackup
                }

                // Only the first sticker whose code matches this note's face code is cached and reported
                mb.mainData[0].materialData!!.forEach { sticker ->
                    if (sticker.code == FaceCode) {
                        val nse = NoteStickerExtra(
                            code = sticker.code,
                            coverPicture = sticker.coverPicture,
                            picture = sticker.picture
                        )
                        // Caching the match makes later calls take the early stickerExtra branch.
                        // Saving through NoteRepo happens before the callback, so the callback
                        // runs after the cache is stored.
                        stickerExtra = nse.toJson()
                        NoteRepo.put(this)
                        onSuccess(nse)
                        return@readNoteStickerBackup
                    }
                }
                onSuccess(null)

            }
        }
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 ints. Every write here must stay in the same order and type
     * as the reads in createFromParcel, or later fields will be read from the wrong position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(ColorCode)
        out.writeString(Content)
        out.writeString(EndTime)
        out.writeString(FaceCode)
        out.writeString(RepoId)
        out.writeInt(if(IsShowFaceCode) 1 else 0)
        out.writeString(OpenId)
        out.writeString(StartTime)
        out.writeInt(if(IsFinish) 1 else 0)
        out.writeInt(if(isDelete) 1 else 0)
        out.writeLong(LastUpdateTime)
        out.writeString(completedDatesJson)
        out.writeString(noticeTime)
        out.writeString(exclude)
        out.writeString(stickerExtra)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteBean> = object : Parcelable.Creator<NoteBean> {
            // The asserted reads are for constructor parameters typed as non-null String, and
            // those fields are always written from non-null values. The nullable fields are read
            // without an assertion, so a null written for them comes back as null.
            override fun createFromParcel(parcel:Parcel) =
                NoteBean(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            // Lets the framework allocate typed arrays when it unparcels a list of notes.
            override fun newArray(size:Int): Array<NoteBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Stores the current time in epoch milliseconds.
     */
    fun updateLastUpdateTime() {
        LastUpdateTime = TimeUtils.getNowMills()
    }

    /**
     * Both setEndTime and setStartTime store the formatMidnight text of the given calendar, so the
     * two bounds share one string format.
     */
    fun setEndTime(calendar: Calendar) {
        EndTime = formatMidnight(calendar)
    }

    fun setStartTime(calendar: Calendar) {
        StartTime = formatMidnight(calendar)
    }
}

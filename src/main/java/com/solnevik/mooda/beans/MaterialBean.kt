/*
 * Holds material data parsed from JSON: a key plus an optional list of groups, each group holding
 * an optional list of items. All three classes hand-write Parcelable, so each write sequence must
 * match its read sequence field for field, and each nullable list is written as a 0/1 flag, then a
 * count, then the records inline. The companion turns JSON into a bean with Gson and loads the
 * note-sticker backup JSON from assets. That JSON is cached in a shared static field after the
 * first load, so later requests return without reading the asset again.
 */
package com.solnevik.mooda.beans

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.coroutine.errors.NetErrorHandler
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.App
import com.solnevik.mooda.ext.readAssetText
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

data class MaterialBean(
    @SerializedName("Key")
    val key: String,
    @SerializedName("MainData")
    val mainData: List<MainData>?
) : Parcelable {

    data class MainData(
        @SerializedName("Id")
        val id: Long,
        @SerializedName("Name")
        val name: String,
        @SerializedName("CoverPicture")
        val coverPicture: String,
        @SerializedName("Sort")
        val sort: Int,
        @SerializedName("CreateTime")
        val createTime: String,
        @SerializedName("IsNew")
        val isNew: Boolean = false,
        @SerializedName("MaterialData")
        val materialData: List<MaterialData>?
    ) : Parcelable {

        /**
         * Outside the constructor, so it is ignored by equals, hashCode and copy, and it is not
         * parceled: a copy read back from a Parcel always starts unselected.
         */
        var isSelected = false

        /**
         * createFromParcel must read these fields in this exact order; adding a field means adding
         * it at the same position on both sides.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(name)
            parcel.writeString(coverPicture)
            parcel.writeInt(sort)
            parcel.writeString(createTime)
            // The Boolean is stored as 1 or 0 and read back as "!= 0".
            parcel.writeInt(if (isNew) 1 else 0)
            // A leading 0/1 flag marks whether the list is null
            val materialData = materialData
            if (materialData == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // For example, a two-item list writes 1, 2, then two MaterialData records; an
                // empty list writes 1, 0; null writes only 0.
                parcel.writeInt(materialData.size)
                for (data in materialData) {
                    // Records are written inline without a class name, so the reader must call
                    // MaterialData.CREATOR directly instead of readParcelable.
                    data.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MainData> {
                override fun createFromParcel(parcel: Parcel): MainData {
                    val id = parcel.readLong()
                    // readString returns a nullable type; !! asserts the non-null value that
                    // writeToParcel stored for this non-null property.
                    val name = parcel.readString()!!
                    val coverPicture = parcel.readString()!!
                    val sort = parcel.readInt()
                    val createTime = parcel.readString()!!
                    val isNew = parcel.readInt() != 0
                    val materialData = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val list = ArrayList<MaterialData>(size)
                        var i = 0
                        // Each nested read consumes exactly one record's fields, so after size
                        // passes the parcel position sits on whatever follows the list.
                        while (i != size) {
                            list.add(MaterialData.CREATOR.createFromParcel(parcel))
                            i++
                        }
                        list
                    }
                    return MainData(id, name, coverPicture, sort, createTime, isNew, materialData)
                }

                override fun newArray(size: Int): Array<MainData?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class MaterialData(
        @SerializedName("Id")
        val id: Int,
        @SerializedName("Code")
        val code: String,
        @SerializedName("Name")
        val name: String,
        @SerializedName("CoverPicture")
        val coverPicture: String,
        @SerializedName("Picture")
        val picture: String,
        @SerializedName("GifPicture")
        val gifPicture: String,
        @SerializedName("FileUrl")
        val fileUrl: String,
        @SerializedName("Width")
        val width: Int,
        @SerializedName("Height")
        val height: Int,
        @SerializedName("Sort")
        val sort: Int,
        @SerializedName("CreateTime")
        val createTime: String,
        @SerializedName("IsVip")
        val isVip: Boolean
    ) : Parcelable {

        /**
         * Like MainData.isSelected, this is UI state that is neither compared nor parceled.
         */
        var isSelected = false

        /**
         * Twelve values in constructor order; the CREATOR below reads them back in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(code)
            parcel.writeString(name)
            parcel.writeString(coverPicture)
            parcel.writeString(picture)
            parcel.writeString(gifPicture)
            parcel.writeString(fileUrl)
            parcel.writeInt(width)
            parcel.writeInt(height)
            parcel.writeInt(sort)
            parcel.writeString(createTime)
            parcel.writeInt(if (isVip) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MaterialData> {
                override fun createFromParcel(parcel: Parcel): MaterialData {
                    // Kotlin evaluates arguments left to right, so the reads happen in parameter
                    // order, which matches the write order above; reordering parameters would
                    // break decoding.
                    return MaterialData(
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<MaterialData?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


    /**
     * Layout: key, then the null flag, count and MainData records, mirrored by
     * CREATOR.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // A leading 0/1 flag marks whether the list is null
        val mainData = mainData
        if (mainData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mainData.size)
            for (data in mainData) {
                data.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val FACE = 1
        const val WALLPAPER = 2
        const val DIARY_STICKER = 3
        const val FONT = 4
        const val NOTE_STICKER = 5
        @JvmField
        val CREATOR = object : Parcelable.Creator<MaterialBean> {
            override fun createFromParcel(parcel: Parcel): MaterialBean {
                val key = parcel.readString()!!
                // A 0 flag restores null, which is kept distinct from an empty list.
                val mainData = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<MainData>(size)
                    var i = 0
                    while (i != size) {
                        list.add(MainData.CREATOR.createFromParcel(parcel))
                        i++
                    }
                    list
                }
                return MaterialBean(key, mainData)
            }

            override fun newArray(size: Int): Array<MaterialBean?> {
                return arrayOfNulls(size)
            }
        }

        // 便签贴纸所有json数据
        var noteStickerBackupJson: String? = null

        /**
         * The asset is read on the IO dispatcher, but the cache write and the callback run back on
         * the launching coroutine's dispatcher.
         */
        private suspend fun readJson(onSuccess: (json: String) -> Unit) {
            val json = withContext(Dispatchers.IO) {
                App.get().assets.readAssetText("note_sticker_backup.json")
            }
            // The cache is filled before the callback, so calls that start after this point take
            // the synchronous path. Two calls made before the first read finishes each read the
            // asset.
            noteStickerBackupJson = json
            onSuccess.invoke(json)
        }

        fun readNoteStickerBackup(
            context: Context,
            onSuccess: (json: String) -> Unit
        ) {
            // On a cache hit the callback runs synchronously on the caller's thread.
            if (noteStickerBackupJson != null) {
                // A mutable companion property can't be smart-cast, hence the !! after the null
                // check.
                onSuccess(noteStickerBackupJson!!)
                return
            }
            // Only the GlobalScope launch below receives this handler.
            val errorHandler = CoroutineExceptionHandler { _, throwable ->
                NetErrorHandler.handleError(throwable, true)
            }
            if (context is AppCompatActivity) {
                // lifecycleScope runs on the main thread and is cancelled when the activity is
                // destroyed, so the callback won't fire after that.
                context.lifecycleScope.launch {
                    readJson(onSuccess)
                }
            } else {
                // GlobalScope without a dispatcher uses Dispatchers.Default, so here onSuccess
                // runs on a background thread and is not tied to any lifecycle.
                GlobalScope.launch(errorHandler) {
                    readJson(onSuccess)
                }
            }
        }

        fun fromJson(json: String): MaterialBean {
            // Fields are matched by their @SerializedName keys, for example "MainData" to
            // mainData.
            return GsonUtils.fromJson(json, MaterialBean::class.java)
        }
    }

}

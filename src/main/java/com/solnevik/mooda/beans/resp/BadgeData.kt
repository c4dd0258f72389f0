/*
 * Describes a badge as a picture plus two flags. Gson fills it from JSON, and it can be passed
 * between Android components as a Parcelable. writeToParcel and CREATOR must keep the same field
 * order.
 */
package com.solnevik.mooda.beans.resp

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * <b>Description:</b>  勋章实体类
 */
data class BadgeData(
    @SerializedName("Picture")
    val picture: String,
    @SerializedName("IsReceive")
    val isReceive:Boolean,
    @SerializedName("IsLq")
    val isLq:Boolean
):Parcelable{
    /**
     * Zero means the flattened data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(picture)
        // Flags are stored as ints, with true as 1 and false as 0. createFromParcel reads any
        // nonzero int back as true.
        out.writeInt(if (isReceive) 1 else 0)
        out.writeInt(if (isLq) 1 else 0)
    }
    // 提供一个名为CREATOR的常量，供外部类反序列化本类数组，该CREATOR常量要实现Parcelable.Creator接口
    companion object CREATOR : Parcelable.Creator<BadgeData> {
        // 将序列化对象转换成实例，并保存到新建的对象中
        override fun createFromParcel(parcel: Parcel): BadgeData {
            // Reads follow the write order: picture, then isReceive, then isLq. The !! throws if
            // the parcel holds a null string here.
            return BadgeData(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        // 创建类指定长度的数组，供外部类反序列化本类数组时使用
        override fun newArray(size: Int): Array<BadgeData?> {
            return arrayOfNulls(size)
        }

    }
}

/*
 * Gson maps a user's extra profile data onto this class, and a hand-written Parcelable lets it
 * travel in Android Parcels. writeToParcel and createFromParcel must use the same order: the
 * userId flag and value, the badge flag, count and items, the frame URL, the level, then isVip as
 * 1 or 0.
 */
package com.solnevik.mooda.beans.resp

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserExtraData(
    @SerializedName("UserId")
    /**
     * 用户ID
     */
    val userId: Long?,
    @SerializedName("BadgeData")
    /**
     * 勋章
     */
    var badgeData: List<BadgeData>?,
    @SerializedName("HeadPhotoFramePicture")
    /**
     * 头像框URL
     */
    var headPhotoFramePicture: String?,
    @SerializedName("Level")
    /**
     * 用户等级
     */
    var level: Int,
    @SerializedName("IsVip")
    /**
     * 用户是否是VIP
     */
    var isVip: Boolean
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserExtraData> {
        override fun createFromParcel(parcel: Parcel): UserExtraData {
            // Each nullable field starts with an Int flag, and 0 means null with nothing else
            // written. So userId 42 is read as 1 then 42L, while a null userId is just 0.
            return UserExtraData(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if(parcel.readInt() == 0) null else {
                    // Badge count. Each badge is read by BadgeData.createFromParcel, which must
                    // consume exactly what BadgeData.writeToParcel wrote.
                    val data = parcel.readInt()
                    ArrayList<BadgeData>(data).apply {
                        for (index in 0 until data) {
                            add(BadgeData.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserExtraData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // 加一个对UserId 的容错
        userId.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeLong(it)
            }
        }
        badgeData.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { item -> item.writeToParcel(out, flags) }
            }
        }
        out.writeString(headPhotoFramePicture)
        out.writeInt(level)
        out.writeInt(if (isVip) 1 else 0)
    }

}

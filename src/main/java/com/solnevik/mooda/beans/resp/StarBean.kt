/*
 * Holds one post that Gson builds from JSON keys such as "Id" and "LikeNum", and carries it
 * between Android components as a Parcelable. writeToParcel emits the fields in declaration order
 * and CREATOR.createFromParcel reads them back in that same order, so the two must change
 * together. Each of the two nested objects is preceded by a 0/1 presence flag, so null survives
 * the round trip.
 */
package com.solnevik.mooda.beans.resp

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StarBean(
    @SerializedName("Id")
    var id: String,
    @SerializedName("Content")
    var content: String?,
    @SerializedName("PictureList")
    var pictureList: List<String>?,
    @SerializedName("IsLike")
    var isLike: Boolean = false,
    @SerializedName("LikeNum")
    var likeNum: Long = 0,
    @SerializedName("LookNum")
    var lookNum: Long = 0,
    @SerializedName("CommentsNum")
    var commentsNum: Long = 0,
    @SerializedName("NickName")
    var nickName: String?,
    @SerializedName("Headimgurl")
    var headimgurl: String?,
    @SerializedName("CreateTime")
    var createTime: String,
    @SerializedName("LabelData")
    var labelData: StarLabelBean? = null,
    @SerializedName("UserExtraData")
    var userExtraData: UserExtraData? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(content)
        parcel.writeStringList(pictureList)
        // This writes isLike as an int, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        parcel.writeInt(if (isLike) 1 else 0)
        parcel.writeLong(likeNum)
        parcel.writeLong(lookNum)
        parcel.writeLong(commentsNum)
        parcel.writeString(nickName)
        parcel.writeString(headimgurl)
        parcel.writeString(createTime)
        // A lone 0 marks a missing label. A 1 is followed inline by the label's own fields, which
        // createFromParcel mirrors by checking the flag before calling StarLabelBean.CREATOR.
        if (labelData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            labelData!!.writeToParcel(parcel, flags)
        }
        if (userExtraData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userExtraData!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StarBean> {
        override fun createFromParcel(parcel: Parcel): StarBean {
            // Reads must follow writeToParcel's order exactly. id and createTime are asserted
            // non-null with !!, so a parcel holding null in those slots throws a
            // NullPointerException.
            return StarBean(
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else StarLabelBean.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) UserExtraData.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<StarBean?> {
            return arrayOfNulls(size)
        }
    }

}

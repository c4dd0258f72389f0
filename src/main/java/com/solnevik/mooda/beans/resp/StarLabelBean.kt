/*
 * Describes a label with an id, a name, a sort value and two image strings, one for the state
 * before selection and one for after. Gson parses it, and it is passed between components as a
 * Parcelable. The five constructor fields are written and read in the same fixed order.
 */
package com.solnevik.mooda.beans.resp

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * @param picture 选中状态前的图片
 * @param selectedPicture 选中状态后的图片
 */
data class StarLabelBean(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Picture")
    val picture: String,
    @SerializedName("SelectedPicture")
    val selectedPicture: String,
    @SerializedName("Sort")
    val sort: Long
) : Parcelable {

    /**
     * This is local state only. It is not written to the parcel, so a copy rebuilt by CREATOR
     * starts as false, and the data class's equals and hashCode ignore it.
     */
    var isSelected: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(picture)
        parcel.writeString(selectedPicture)
        parcel.writeLong(sort)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StarLabelBean> {
        override fun createFromParcel(parcel: Parcel): StarLabelBean {
            return StarLabelBean(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<StarLabelBean?> {
            return arrayOfNulls(size)
        }
    }

}

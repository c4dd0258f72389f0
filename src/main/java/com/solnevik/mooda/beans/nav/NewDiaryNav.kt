/*
 * Packs a chosen material, a GIF flag and a timestamp into a Parcel and rebuilds them from it.
 * writeToParcel and CREATOR must keep the same field order: material first, then the flag as an
 * int, then time as a long.
 */
package com.solnevik.mooda.beans.nav

import android.os.Parcel
import android.os.Parcelable
import com.solnevik.mooda.beans.MaterialBean

data class NewDiaryNav(val material: MaterialBean.MaterialData, val isGif: Boolean = false, val time: Long):
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        material.writeToParcel(dest, flags)
        dest.writeInt(if (isGif) 1 else 0)
        dest.writeLong(time)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewDiaryNav> {
            // Reads fields in write order; any nonzero int becomes true, so 1 maps to true and 0
            // to false.
            override fun createFromParcel(parcel: Parcel): NewDiaryNav {
                return NewDiaryNav(
                    MaterialBean.MaterialData.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<NewDiaryNav?> {
                return arrayOfNulls(size)
            }
        }
    }

}

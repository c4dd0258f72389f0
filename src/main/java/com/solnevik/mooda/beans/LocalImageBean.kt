/*
 * Wraps a local image path so it can be passed through a Parcel, plus a selection flag.
 */
package com.solnevik.mooda.beans

import android.os.Parcel
import android.os.Parcelable

data class LocalImageBean(var path: String) : Parcelable {

    /**
     * This flag is not parceled and not part of equals, so it is false after unparceling.
     */
    var isSelected: Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalImageBean> = object : Parcelable.Creator<LocalImageBean> {
            override fun createFromParcel(parcel: Parcel): LocalImageBean {
                // Mirrors writeToParcel, which writes only the path.
                return LocalImageBean(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<LocalImageBean?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(path)
    }
}

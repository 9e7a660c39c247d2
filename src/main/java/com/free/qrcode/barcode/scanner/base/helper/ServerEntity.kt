/*
 * Carries one server's location, address, port, password and icon resource between Android
 * components as a Parcelable. The fields are read back by position, so writeToParcel and
 * createFromParcel must keep the same order and types.
 */
package com.free.qrcode.barcode.scanner.base.helper

import android.os.Parcel
import android.os.Parcelable

data class ServerEntity(val countryName: String, val city: String,
                        val ip: String, val port: Int,
                        val pwd: String, val icon: Int): Parcelable {
    companion object CREATOR : Parcelable.Creator<ServerEntity> {
        override fun createFromParcel(parcel: Parcel): ServerEntity {
            // Reads in exactly the order written. A null string becomes an empty string so the
            // non-null properties always get a value.
            return ServerEntity(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ServerEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The layout here is three strings, an int, a string and an int, and createFromParcel must
     * match it.
     */
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(countryName)
        parcel.writeString(city)
        parcel.writeString(ip)
        parcel.writeInt(port)
        parcel.writeString(pwd)
        parcel.writeInt(icon)
    }

    override fun describeContents(): Int {
        return 0
    }
}

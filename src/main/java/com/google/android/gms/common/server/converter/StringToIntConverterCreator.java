/*
 * Rebuilds a StringToIntConverter from a SafeParcel-formatted Parcel. It reads the object header
 * to learn where the object ends, then walks the fields one by one up to that position. Before
 * building the result, it checks that the parcel stopped exactly at that end.
 */
package com.google.android.gms.common.server.converter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

public final class StringToIntConverterCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int u = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < u) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits of the field header, which hold the field id.
            char c = (char) readInt;
            // Id 1 fills the int and id 2 the list of zac entries. Other ids are skipped. Without id
            // 2, the constructor receives a null list.
            if (c == 1) {
                i = SafeParcelReader.readInt(parcel, readInt);
            } else if (c != 2) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                arrayList = SafeParcelReader.createTypedList(parcel, readInt, zac.CREATOR);
            }
        }
        // Rejects the parcel if the fields read did not end exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, u);
        return new StringToIntConverter(i, arrayList);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // The array is typed as StringToIntConverter, matching what createFromParcel returns.
        return new StringToIntConverter[i];
    }
}

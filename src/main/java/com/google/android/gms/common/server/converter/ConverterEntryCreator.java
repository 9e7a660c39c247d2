package com.google.android.gms.common.server.converter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

public final class ConverterEntryCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int u = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        StringToIntConverter stringToIntConverter = null;
        // Fields are read until the data position reaches u. Each field starts with an int header.
        while (parcel.dataPosition() < u) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id. For example,
            // header 0x00040002 gives id 2.
            char c = (char) readInt;
            // Id 1 fills the int and id 2 the converter. Other ids are skipped. An absent field stays
            // 0 or null, and a repeated id overwrites the earlier value.
            if (c == 1) {
                i = SafeParcelReader.readInt(parcel, readInt);
            } else if (c != 2) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                stringToIntConverter = SafeParcelReader.createParcelable(parcel, readInt, StringToIntConverter.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, u);
        return new zaa(i, stringToIntConverter);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zaa[i];
    }
}

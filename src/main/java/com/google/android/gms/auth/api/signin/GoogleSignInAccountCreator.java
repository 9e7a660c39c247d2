/*
 * Rebuilds a GoogleSignInAccount from a parcel in the safe-parcel layout. validateObjectHeader
 * reads the object header and returns the end offset. The loop then reads one field header at a
 * time, sends each field number to its matching reader and skips numbers it does not know.
 * ensureAtEnd checks the position against that end, and the values are passed to the constructor
 * in field-number order.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator<GoogleSignInAccount> {
    @Override
    public GoogleSignInAccount createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults, null or zero, so a parcel with fewer
        // fields still builds an account.
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        String stringField5 = null;
        Uri uri = null;
        String stringField7 = null;
        String stringField9 = null;
        ArrayList scopes = null;
        String stringField11 = null;
        String stringField12 = null;
        int intField1 = 0;
        long longField8 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header, which carry the field number;
            // each reader still receives the whole header.
            switch ((char) header) {
                case 1 /*1*/:
                    intField1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2 /*2*/:
                    stringField2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3 /*3*/:
                    stringField3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4 /*4*/:
                    stringField4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5 /*5*/:
                    stringField5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6 /*6*/:
                    uri = (Uri) SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 7 /*7*/:
                    stringField7 = SafeParcelReader.createString(parcel, header);
                    break;
                // The char literals '\b', '\t', '\n' and '\f' are the values 8, 9, 10 and 12, so
                // these cases are ordinary field numbers.
                case '\b' /*8*/:
                    longField8 = SafeParcelReader.readLong(parcel, header);
                    break;
                case '\t' /*9*/:
                    stringField9 = SafeParcelReader.createString(parcel, header);
                    break;
                case '\n' /*10*/:
                    scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 11 /*11*/:
                    stringField11 = SafeParcelReader.createString(parcel, header);
                    break;
                case '\f' /*12*/:
                    stringField12 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown field numbers are skipped past, so parcels that carry extra fields
                    // still parse.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInAccount(intField1, stringField2, stringField3, stringField4, stringField5, uri, stringField7, longField8, stringField9, scopes, stringField11, stringField12);
    }

    @Override
    public GoogleSignInAccount[] newArray(int i) {
        return new GoogleSignInAccount[i];
    }
}

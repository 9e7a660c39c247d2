/*
 * Rebuilds GoogleSignInOptions from a safe-parcel parcel with the same header-driven loop as the
 * account creator. Field numbers 1 to 10 each go to a typed reader, unknown numbers are skipped,
 * and the end offset is checked afterwards. Before construction, the extension list is collapsed
 * into a map keyed by extension type and turned back into a list.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator<GoogleSignInOptions> {
    @Override
    public GoogleSignInOptions createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Unset fields keep null, zero or false, and the constructor receives those values when
        // the parcel omits them.
        ArrayList scopes = null;
        Account account = null;
        String stringField7 = null;
        String stringField8 = null;
        ArrayList extensions = null;
        String stringField10 = null;
        int intField1 = 0;
        boolean booleanField4 = false;
        boolean booleanField5 = false;
        boolean booleanField6 = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the field number from the low 16 bits of the header.
            switch ((char) header) {
                case 1 /*1*/:
                    intField1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2 /*2*/:
                    scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 3 /*3*/:
                    account = (Account) SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 4 /*4*/:
                    booleanField4 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5 /*5*/:
                    booleanField5 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6 /*6*/:
                    booleanField6 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7 /*7*/:
                    stringField7 = SafeParcelReader.createString(parcel, header);
                    break;
                case '\b' /*8*/:
                    stringField8 = SafeParcelReader.createString(parcel, header);
                    break;
                case '\t' /*9*/:
                    // Field 9 holds the extensions as a typed list, which is used only in the map
                    // step below.
                    extensions = SafeParcelReader.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    break;
                case '\n' /*10*/:
                    stringField10 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Static field read; makes sure GoogleSignInOptions is initialized
        Object ignored = GoogleSignInOptions.DEFAULT_SIGN_IN;
        // Keying by getType keeps only the later of two extensions of the same type. For example,
        // types 1, 2, 1 leave two entries, with the second type-1 extension replacing the first.
        HashMap<Integer, GoogleSignInOptionsExtensionParcelable> extensionMap = new HashMap<>();
        // A null list means no extensions were written. The map then stays empty, and an empty
        // list, not null, reaches the constructor.
        if (extensions != null) {
            for (GoogleSignInOptionsExtensionParcelable extension : (List<GoogleSignInOptionsExtensionParcelable>) extensions) {
                extensionMap.put(Integer.valueOf(extension.getType()), extension);
            }
        }
        // The extension values come out in HashMap order, not parcel order, while scopes, account
        // and strings pass through as read, possibly null.
        return new GoogleSignInOptions(intField1, scopes, account, booleanField4, booleanField5, booleanField6, stringField7, stringField8, new ArrayList<>(extensionMap.values()), stringField10);
    }

    @Override
    public GoogleSignInOptions[] newArray(int i) {
        return new GoogleSignInOptions[i];
    }
}

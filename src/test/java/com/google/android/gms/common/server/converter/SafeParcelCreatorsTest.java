/*
 * Checks that Parcelable creators read back what the library's own writers produce. bytes marshals
 * an object's wire form, and read unmarshals bytes into a fresh Parcel and hands it to a creator.
 * A write, read and write round trip that gives equal bytes shows that no field was lost. The
 * second test builds SafeParcel data by hand to check that creators match fields by id, skip
 * unknown ids and accept any order.
 */
package com.google.android.gms.common.server.converter;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.auth.api.signin.*;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelCreatorsTest {
    static byte[] bytes(Parcelable p) {
        Parcel out = Parcel.obtain();
        p.writeToParcel(out, 0);
        return out.marshall();
    }

    static Object read(Parcelable.Creator<?> creator, byte[] data) {
        Parcel in = Parcel.obtain();
        in.unmarshall(data, 0, data.length);
        // unmarshall leaves the position at the end of the data, so without this rewind the
        // creator would read nothing.
        in.setDataPosition(0);
        return creator.createFromParcel(in);
    }

    @Test
    public void creatorsRebuildWhatTheLibraryWrote() {
        StringToIntConverter converter = new StringToIntConverter().add("on", 1).add("off", 0);
        assertArrayEquals(bytes(converter), bytes((Parcelable) read(new StringToIntConverterCreator(), bytes(converter))));
        zaa entry = zaa.zaa(converter);
        assertArrayEquals(bytes(entry), bytes((Parcelable) read(new ConverterEntryCreator(), bytes(entry))));
        GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_SIGN_IN;
        assertEquals(options, read(new GoogleSignInOptionsCreator(), bytes(options)));
    }

    @Test
    public void fieldsAreReadByIdPastUnknownOnes() {
        Parcel p = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 1, 1);
        // Field 7 is unknown to this creator and sits between known ones; its size header lets the
        // creator skip it and still read ids 2 and 3.
        SafeParcelWriter.writeString(p, 7, "ignored", false);
        SafeParcelWriter.writeString(p, 2, "on", false);
        SafeParcelWriter.writeInt(p, 3, 1);
        SafeParcelWriter.finishObjectHeader(p, header);
        assertArrayEquals(bytes(new zac(1, "on", 1)), bytes((Parcelable) read(new TaggedEntryCreator(), p.marshall())));

        p = Parcel.obtain();
        header = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 1, 3);
        SafeParcelWriter.writeString(p, 2, "42", false);
        SafeParcelWriter.writeString(p, 4, "ann@example.org", false);
        // Field 30 is written before fields 10 and 11, so the account creator must dispatch on
        // ids, not on position.
        SafeParcelWriter.writeLong(p, 30, 7L);
        SafeParcelWriter.writeTypedList(p, 10, Collections.singletonList(new Scope("email")), false);
        SafeParcelWriter.writeString(p, 11, "Ann", false);
        SafeParcelWriter.finishObjectHeader(p, header);
        GoogleSignInAccount account = (GoogleSignInAccount) read(new GoogleSignInAccountCreator(), p.marshall());
        // The one-element scope list of field 10 prints as [email].
        assertEquals("42 ann@example.org Ann [email]", account.getId() + " " + account.getEmail() + " " + account.getGivenName() + " " + account.getGrantedScopes());
    }
}

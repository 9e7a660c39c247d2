package com.google.android.gms.common.server.converter;

import static org.junit.Assert.assertArrayEquals;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterCreatorsTest {
    static byte[] bytes(Parcelable p) {
        Parcel out = Parcel.obtain();
        p.writeToParcel(out, 0);
        return out.marshall();
    }

    static Parcelable read(Parcelable.Creator<?> creator, byte[] data) {
        Parcel in = Parcel.obtain();
        in.unmarshall(data, 0, data.length);
        in.setDataPosition(0);
        return (Parcelable) creator.createFromParcel(in);
    }

    @Test
    public void creatorsRebuildWhatTheLibraryWrote() {
        StringToIntConverter converter = new StringToIntConverter().add("on", 1).add("off", 0);
        byte[] written = bytes(converter);
        assertArrayEquals(written, bytes(read(new StringToIntConverterCreator(), written)));
        zaa entry = zaa.zaa(converter);
        assertArrayEquals(bytes(entry), bytes(read(new ConverterEntryCreator(), bytes(entry))));
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel p = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 1, 1);
        SafeParcelWriter.writeString(p, 7, "ignored", false);
        SafeParcelWriter.writeString(p, 2, "on", false);
        SafeParcelWriter.writeInt(p, 3, 1);
        SafeParcelWriter.finishObjectHeader(p, header);
        assertArrayEquals(bytes(new zac(1, "on", 1)), bytes(read(new TaggedEntryCreator(), p.marshall())));
    }
}

/*
 * Returns one of three values from zzb(), chosen by which constructor was used. A
 * SettingsTagSource gives a new set holding its lower-cased tag, an fa0 gives a new bw(0), and a
 * vj0 gives its i field.
 */
package app.licenses;

import com.google.android.gms.internal.ads.bw;
import com.google.android.gms.internal.ads.fa0;
import com.google.android.gms.internal.ads.sy1;
import com.google.android.gms.internal.ads.vj0;

import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;

public final class ValueProvider implements sy1 {
    // Selects which value zzb() returns.
    public final int value;
    public final Object source;

    public ValueProvider(SettingsTagSource source) {
        super();
        this.value = 0;
        this.source = source;
    }

    public ValueProvider(vj0 source) {
        super();
        this.value = 2;
        this.source = source;
    }

    public ValueProvider(fa0 source) {
        super();
        this.value = 1;
        this.source = source;
    }

    @Override
    public final Object zzb() {
        switch (this.value) {
            case 0: {
                SettingsTagSource tagSource = (SettingsTagSource) this.source;
                Objects.requireNonNull(tagSource);
                HashSet<String> set = new HashSet<>();
                // Locale.ROOT keeps the lower-casing the same whatever the device language. A new
                // set is built on every call.
                set.add(((String) tagSource.tag).toLowerCase(Locale.ROOT));
                return set;
            }
            case 1: {
                return new bw(0);
            }
        }
        return ((vj0) this.source).i;
    }
}

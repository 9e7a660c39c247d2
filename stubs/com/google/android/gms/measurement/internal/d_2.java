// Stands in for the measurement client's check (not served): events with an origin must go through the measurement service.
package com.google.android.gms.measurement.internal;

public final class d_2 {
    private d_2() {
    }

    public static void h() {
        throw new IllegalStateException("Events with an origin go through the measurement service");
    }
}

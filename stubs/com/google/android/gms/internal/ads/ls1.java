// Stands in for Crashlytics' CurrentTimeProvider: the clock settings expiry is counted from.
package com.google.android.gms.internal.ads;

public interface ls1 {
    long getCurrentTimeMillis();
}

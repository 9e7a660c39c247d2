// Stand-in for the Google Mobile Ads SDK entry point.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
        // No ad service to start: the stand-in's loads need no set-up.
    }
}

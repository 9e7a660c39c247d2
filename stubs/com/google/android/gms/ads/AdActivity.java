// Stand-in for the Google Mobile Ads SDK's full-screen ad activity (only type-checked by the app).
package com.google.android.gms.ads;

public class AdActivity extends android.app.Activity {
}

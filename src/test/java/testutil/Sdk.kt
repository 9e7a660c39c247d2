package testutil

import android.os.Build
import org.robolectric.util.ReflectionHelpers

/** Runs [block] as if on Android [level] (only SDK 35 runs here), then restores the real level. */
fun onSdk(level: Int, block: () -> Unit) {
    val sdk = Build.VERSION.SDK_INT
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)
    try {
        block()
    } finally {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
}

package testutil

import android.os.Looper.getMainLooper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Remote values for tests: a fresh FirebaseApp, then Remote Config's own defaults call. */
object Remote {
    fun set(vararg values: Pair<String, String>) {
        clear()
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), FirebaseOptions.Builder().setProjectId("test")
            .setApplicationId("1:1:android:1").setApiKey("key").build())
        val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*values))
        val end = System.currentTimeMillis() + 10000
        while (!task.isComplete && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Firebase outlives a test in Robolectric's sandbox: every class that sets values clears them after. */
    fun clear() = FirebaseApp.clearInstancesForTest()
}

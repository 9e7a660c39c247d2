/*
 * Downloads one subscription URL into a new temp file in the service cache directory and returns
 * that file, or null after any failure. A failure is logged, shown as a toast on Main, and its
 * partial file is removed. Either way, the shared progress counter advances and notification 2 is
 * redrawn.
 */
package app.subscription

import android.widget.Toast
import com.free.qrcode.scanner.R
import com.github.shadowsocks.subscription.SubscriptionService
import com.github.shadowsocks.AppGlobals
import androidx.core.app.NotificationCompat
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.readableMessage
import util.useConnection

internal object SubscriptionUpdater {
    suspend fun CoroutineScope.update(service: SubscriptionService, url: URL, notification: NotificationCompat.Builder, max: Int): File? {
        val profileCache = File.createTempFile("subscription-", ".json", service.cacheDir)
        return try {
            val connection = url.openConnection() as HttpURLConnection
            // Any exception thrown while connecting or copying is handled by the catch below.
            connection.useConnection {
                profileCache.outputStream().use { f -> inputStream.copyTo(f) }
            }
            profileCache
        } catch (e: Exception) {
            timber.log.Timber.d(e)
            launch(Dispatchers.Main) {
                Toast.makeText(service, e.readableMessage, Toast.LENGTH_LONG).show()
            }
            // If the delete fails now, the file is queued for deletion when the JVM exits.
            if (!profileCache.delete()) profileCache.deleteOnExit()
            null
        } finally {
            // Update the progress notification whether the download worked or not
            withContext(Dispatchers.Main) {
                // Runs on Main, so concurrent updates increment counter one at a time; failures count as
                // done too.
                service.counter++
                AppGlobals.instance.notificationManager.apply {
                    // The title and bar show counter of max, for example 3 of 10 once three
                    // downloads have finished.
                    notification.setContentTitle(service.getString(R.string.service_subscription_working, service.counter, max))
                    notification.setProgress(max, service.counter, false)
                    notify(2, notification.build())
                }
            }
        }
    }
}

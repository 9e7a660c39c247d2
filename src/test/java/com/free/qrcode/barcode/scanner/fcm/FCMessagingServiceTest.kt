/*
 * Feeds FCMessagingService a RemoteMessage built from string pairs, then reads back the
 * notifications the notification manager holds. A message with notification fields must post one
 * notification on the push channel, whose tap opens the splash with the sender in notify_from. A
 * data-only message must post nothing.
 */
package com.free.qrcode.barcode.scanner.fcm

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper.getMainLooper
import com.free.qrcode.barcode.scanner.home.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FCMessagingServiceTest {
    /**
     * Each call builds a fresh service. The bundle uses FCM's keys, where gcm.n.e set to 1 marks a
     * notification message. The looper is idled so posted work runs before notifications are read.
     */
    private fun receive(vararg pairs: Pair<String, String>): List<Notification> {
        val service = Robolectric.buildService(FCMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } }))
        shadowOf(getMainLooper()).idle()
        return shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications
    }

    @Test
    fun aNotificationMessageIsPostedAndItsTapOpensTheSplashWithTheSender() {
        val n = receive("gcm.n.e" to "1", "gcm.n.title" to "Hi", "gcm.n.body" to "News", "from" to "/topics/daily").single()
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("News", n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("push", n.channelId)
        // The pending intent's saved intent is what a tap would start.
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, open.component!!.className)
        assertEquals("/topics/daily", open.getStringExtra("notify_from"))
    }

    @Test
    fun aDataOnlyMessageShowsNothing() {
        assertTrue(receive("notify_page" to "daily", "from" to "/topics/daily").isEmpty())
    }
}

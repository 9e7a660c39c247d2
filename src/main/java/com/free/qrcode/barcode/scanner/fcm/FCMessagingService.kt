/*
 * Turns each incoming push that carries a notification payload into a local notification that
 * opens SplashActivity. The sender id goes into the notify_from extra. SplashActivity forwards it
 * to DailyActivity, which shows it as a code. The builder and manager are handed to
 * NotificationImageTarget, which receives the payload's image as a bitmap once Glide loads it.
 */
package com.free.qrcode.barcode.scanner.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.free.qrcode.barcode.scanner.home.SplashActivity
import com.free.qrcode.scanner.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import notification.NotificationImageTarget

class FCMessagingService : FirebaseMessagingService() {

    override fun onNewToken(s: String) {}

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data-only messages, with no notification part, end here and show nothing.
        val notification = remoteMessage.notification ?: return
        val tMap = remoteMessage.data
        
        val from = remoteMessage.from
        val notifyPage = tMap?.get("notify_page")

        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("key_special_remote", true)
        if (!from.isNullOrEmpty()) {
            intent.putExtra("notify_from", from)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new message
        // replaces the extras of any earlier one still pending.
        val resultPendingIntent =
            PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Title and body fall back to fixed text when the payload leaves them out.
        val title = notification.title ?: "New Message Arrived"
        val text = notification.body ?: "Click For More"
        val channelId: String = getString(R.string.default_notification_channel_id)
        val channelName: String = getString(R.string.default_notification_channel_name)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setContentTitle(title)
            .setContentText(text)
            .setTicker("Someone calling you")
            .setAutoCancel(false)
            .setSound(defaultSoundUri)
            .setContentIntent(resultPendingIntent)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            // Creating a channel that already exists changes nothing, so this can run for every
            // message.
            notificationManager.createNotificationChannel(channel)
        }
        val notificationTarget = NotificationImageTarget(mBuilder, notificationManager)
        Glide.with(applicationContext)
            .asBitmap()
            .load(notification.imageUrl)
            .into(notificationTarget)
    }
}

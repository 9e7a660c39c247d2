// Stands in for shadowsocks-core's configure-intent factory: the VPN notification's tap target.
package com.github.shadowsocks

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

class ConfigureIntentFactory(private val target: KClass<*>) : (Context) -> PendingIntent {
    override fun invoke(context: Context): PendingIntent = PendingIntent.getActivity(
        context, 0, Intent(context, target.java).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
        PendingIntent.FLAG_IMMUTABLE
    )
}

// Stand-in for shadowsocks' SubscriptionService (com.github.shadowsocks:core, not served): the service a subscription fetch runs in, with its done-count.
package com.github.shadowsocks.subscription

import android.app.Service
import android.content.Intent

open class SubscriptionService : Service() {
    var counter = 0

    override fun onBind(intent: Intent?) = null
}

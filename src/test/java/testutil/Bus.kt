package testutil

import message.MessageBus

/** MessageBus is process-wide, so in Robolectric it keeps the screens of earlier tests: forget them. */
object Bus {
    fun clear() = (MessageBus::class.java.getDeclaredField("handlers").apply { isAccessible = true }
        .get(MessageBus) as MutableMap<*, *>).clear()
}

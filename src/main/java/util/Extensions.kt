/*
 * Helpers: a short toast, an error message falling back to the class name, and a connection block
 * that disconnects afterwards, even on exceptions.
 */
package util

import android.content.Context
import android.widget.Toast
import java.net.HttpURLConnection

fun Context.showToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

val Throwable.readableMessage: String get() = localizedMessage ?: javaClass.name

inline fun <T> HttpURLConnection.useConnection(block: HttpURLConnection.() -> T): T = try {
    block()
} finally {
    disconnect()
}

/*
 * Exposes a transport context's backend name as a module-internal function.
 */
package app.permission

import com.google.android.datatransport.runtime.TransportContext

internal fun TransportContext.backendName(): String = backendName

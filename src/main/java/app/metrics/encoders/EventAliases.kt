package app.metrics.encoders

import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext

/** The transport event and the context (backend) it is sent to (transport-runtime). */
typealias EventPayload = EventInternal

typealias EventSource = TransportContext

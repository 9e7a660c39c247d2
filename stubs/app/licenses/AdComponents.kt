// Stands in for Google Mobile Ads' internal scheduled-ad component and settings tag holder (not served).
package app.licenses

import android.content.Context
import com.google.android.gms.internal.ads.*
import java.util.concurrent.ScheduledExecutorService

class ScheduledAdComponent(val config: o80, val context: Context, val client: l_2, val loader: r81<zp0>, val executor: pk1,
                           val scheduler: ScheduledExecutorService, val monitor: es0, val tracker: za1, val reporter: kb1, val info: zzcgz)

class SettingsTagSource(@JvmField val tag: Any?)

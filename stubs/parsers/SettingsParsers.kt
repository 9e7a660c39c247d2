// Stands in for Crashlytics' settings JSON transforms (package-private): the legacy one gives defaults, V3 reads the JSON.
package parsers

import com.google.android.gms.internal.ads.ls1
import org.json.JSONObject
import settings.SettingsResult

open class LegacySettingsParser(@Suppress("UNUSED_PARAMETER") kind: Int) {
    open fun parse(clock: ls1, json: JSONObject): SettingsResult =
        SettingsResult(clock.currentTimeMillis + 3_600_000L, 0, 3600, 10.0, 1.2, 60, 8, true, false, false)
}

class SettingsParserV3(kind: Int) : LegacySettingsParser(kind) {
    override fun parse(clock: ls1, json: JSONObject): SettingsResult {
        val cacheDuration = json.optInt("cache_duration", 3600)
        val session = json.optJSONObject("session") ?: JSONObject()
        val features = json.optJSONObject("features") ?: JSONObject()
        return SettingsResult(
            if (json.has("expires_at")) json.optLong("expires_at") else clock.currentTimeMillis + cacheDuration * 1000L,
            json.optInt("settings_version", 0),
            cacheDuration,
            json.optDouble("on_demand_upload_rate_per_minute", 10.0),
            json.optDouble("on_demand_backoff_base", 1.2),
            json.optInt("on_demand_backoff_step_duration_seconds", 60),
            session.optInt("max_custom_exception_events", 8),
            features.optBoolean("collect_reports", true),
            features.optBoolean("collect_anrs", false),
            features.optBoolean("collect_build_ids", false)
        )
    }
}

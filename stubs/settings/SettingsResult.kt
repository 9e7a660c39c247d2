// Stands in for Crashlytics' Settings (not reachable): the parsed crash-report settings.
package settings

data class SettingsResult(
    val expiresAtMillis: Long,
    val settingsVersion: Int,
    val cacheDurationSeconds: Int,
    val onDemandUploadRatePerMinute: Double,
    val onDemandBackoffBase: Double,
    val onDemandBackoffStepDurationSeconds: Int,
    val maxCustomExceptionEvents: Int,
    val collectReports: Boolean,
    val collectAnrs: Boolean,
    val collectBuildIds: Boolean
)

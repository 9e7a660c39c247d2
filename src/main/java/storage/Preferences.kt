package storage

import prefs.PreferenceHelper

/** General app preferences (day markers, upgrade dialog time). */
class Preferences private constructor() : PreferenceHelper("app_prefs") {
    @JvmField
    val lastUpgradeDialogKey = "last_upgrade_dialog_time"

    companion object {
        private val single by lazy { Preferences() }

        @JvmStatic
        fun getInstance() = single

        fun getPreferences() = single
    }
}

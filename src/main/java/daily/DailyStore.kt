package daily

import prefs.PreferenceHelper

/** Data kept for the current day only; the splash clears it when a new day starts. */
class DailyStore private constructor() : PreferenceHelper("daily") {
    companion object {
        private val store by lazy { DailyStore() }

        @JvmStatic
        fun getInstance() = store
    }
}

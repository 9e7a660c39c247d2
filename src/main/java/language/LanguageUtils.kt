/*
 * Writes a warning that the language name and code lists differ.
 */
package language

import android.util.Log

object LanguageUtils {
    fun log(tag: String) {
        Log.w(tag, "language_names and language_code differ in length; the first code is used")
    }
}

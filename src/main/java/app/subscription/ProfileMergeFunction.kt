package app.subscription

import com.github.shadowsocks.database.Profile
import java.util.function.BiFunction

/**
 * Merges a freshly fetched profile into the one of the same name and address: a profile being
 * refreshed (its id in seenIds) takes the new settings, any other existing one stays as it is,
 * and the new profile is used when there is none.
 */
class ProfileMergeFunction(private val seenIds: Set<Long>, private val profile: Profile) :
    BiFunction<Pair<String, String>, Profile?, Profile?> {
    override fun apply(key: Pair<String, String>, old: Profile?) = when {
        old == null -> profile
        old.id in seenIds -> old.apply {
            password = profile.password
            method = profile.method
        }
        else -> old
    }
}

/*
 * Merges each incoming profile into a map keyed by name and formatted address through
 * ProfileMergeFunction and returns the stored result.
 */
package app.subscription

import com.github.shadowsocks.database.Profile

class ProfileMerger(
    private val profilesByNameAddress: MutableMap<Pair<String, String>, Profile>,
    private val seenIds: Set<Long>
): (Profile)->Profile {
    override fun invoke(profile: Profile): Profile {
        return profilesByNameAddress.compute(Pair(profile.name, profile.formattedAddress),
            ProfileMergeFunction(seenIds, profile))!!
    }
}

/*
 * Joins a user's achievement instance with its definition into one read-only object. Its fields
 * are copied once, at construction. isUnseen compares the achieve time with the last collection
 * visit stored in shared preferences.
 */
package velrato.android.features.achievements.domain.model.achievement

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinition
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstance

class Achievement(
    val instance: AchievementInstance,
    val definition: AchievementDefinition
) {
    val name: String = definition.name
    val progress: Int = instance.progress
    val achievedMessage: String? = definition.achievedMessage
    val timestampAchieved: Timestamp = instance.timestampAchieved
    /**
     * A timestamp of 0 ms or less counts as not achieved.
     */
    val achieved: Boolean = timestampAchieved.millis > 0L
    val hint: String = definition.hint
    val achId: Long = instance.achId

    fun isUnseen(): Boolean {
        val sharedPreferences = VelratoAppBase.prefs.sharedPreferences
        // When the key is absent, the last visit reads as 0 ms.
        val lastVisitOfCollection = sharedPreferences.getLong("achievements_last_visited", 0).toLong()
        val lastVisitTimestamp = Timestamp.fromMillis(lastVisitOfCollection)
        // An achievement is unseen only if both hold: it was achieved after the last visit and its
        // instance is not marked viewed.
        val isUnseen = timestampAchieved.isAfter(lastVisitTimestamp) && !instance.isViewed
        return isUnseen
    }
}

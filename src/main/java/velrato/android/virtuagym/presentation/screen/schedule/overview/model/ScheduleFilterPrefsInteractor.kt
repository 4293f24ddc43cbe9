/*
 * Stores and reads selected filter ids per user as string sets in app preferences. Keys look like
 * "user_club_schedule_filter.42.activity_ids" for user 42.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.model

import velrato.android.common.VelratoAppBase

import javax.inject.Inject

class ScheduleFilterPrefsInteractor @Inject constructor() {
    fun loadIds(userId: Long, idsKey: String): List<Long> {
        return VelratoAppBase.prefs.getStringSet(buildPrefKey(userId, idsKey), emptySet())
            .map { it.toLong() }
    }

    fun buildPrefKey(userId: Long, idsKey: String) = "user_club_schedule_filter." + userId + "." + idsKey

    /**
     * Saving as a set collapses duplicate ids, and loadIds parses them back with toLong.
     */
    fun <T> saveIds(userId: Long, idsKey: String, selectedOptions: List<T>) {
        VelratoAppBase.prefs.putStringSet(buildPrefKey(userId, idsKey), selectedOptions.map { it.toString() }.toSet())
    }
}

/*
 * Holds progress on one achievement, linked by achId; only isViewed can change after construction.
 */
package velrato.android.features.achievements.domain.model.achievementinstance

import velrato.android.common.data.unit.Timestamp

class AchievementInstance(
    val achId: Long,
    val progress: Int,
    val isDeleted: Boolean,
    val timestampAchieved: Timestamp,
    var isViewed: Boolean
)

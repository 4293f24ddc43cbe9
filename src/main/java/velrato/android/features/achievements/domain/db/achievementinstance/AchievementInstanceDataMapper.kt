/*
 * Injectable DataMapper for achievement instances with no members of its own.
 */
package velrato.android.features.achievements.domain.db.achievementinstance

import velrato.android.common.data.db.DataMapper
import javax.inject.Inject

class AchievementInstanceDataMapper @Inject constructor() : DataMapper()

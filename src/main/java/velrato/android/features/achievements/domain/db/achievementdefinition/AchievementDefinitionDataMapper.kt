/*
 * Injectable DataMapper for achievement definitions with no members of its own.
 */
package velrato.android.features.achievements.domain.db.achievementdefinition

import velrato.android.common.data.db.DataMapper
import javax.inject.Inject

class AchievementDefinitionDataMapper @Inject constructor() : DataMapper()

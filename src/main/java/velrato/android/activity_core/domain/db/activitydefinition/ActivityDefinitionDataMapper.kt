/*
 * An injectable DataMapper that adds no members of its own.
 */
package velrato.android.activity_core.domain.db.activitydefinition

import velrato.android.common.data.db.DataMapper
import javax.inject.Inject

class ActivityDefinitionDataMapper @Inject constructor() : DataMapper()

/*
 * Removes activity definitions that came from clubs and then resets the club activity-definition
 * sync timestamp. Both the repository and the data mapper are field-injected.
 */
package velrato.android.virtuagym.domain.cleaner.task.club

import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.db.activitydefinition.operation.DeleteActivityDefinitions
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class ClubActivityDefinitionsCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var activityDefinitionRepository: ActivityDefinitionRepository

    @Inject
    lateinit var activityDefinitionDataMapper: ActivityDefinitionDataMapper

    override suspend fun clean() {
        // Only definitions returned by findAllFromClubs are deleted, so definitions held in the
        // repository from other sources stay.
        val activityDefinitions = activityDefinitionRepository.findAllFromClubs()
        DeleteActivityDefinitions(activityDefinitions).execute()
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_CLUB)
    }
}

/*
 * Loads the activity definitions whose remote ids are the events' definition ids in one repository
 * call, then hands the events, this mapper and those definitions to DispatchingFunc1, whose result
 * is cast to List<ScheduleEvent>.
 */
package velrato.android.virtuagym.domain.model.schedule

import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.db.elralor.DispatchingFunc1
import javax.inject.Inject

/** Builds schedule classes from the API's events, each with its stored activity definition. */
class ScheduleEventMapper @Inject constructor() {
    @Inject lateinit var activityDefinitionRepository: ActivityDefinitionRepository

    @Suppress("UNCHECKED_CAST")
    suspend fun mapToScheduleEvents(events: List<ScheduleEventJsonModel>): List<ScheduleEvent> {
        // distinct() asks for each id once, so events with ids 5, 5 and 9 look up [5, 9].
        val definitions = activityDefinitionRepository.findAllByRemoteIdAsync(events.map { it.definitionId.toLong() }.distinct())
        return DispatchingFunc1(events, this).call(definitions) as List<ScheduleEvent>
    }
}

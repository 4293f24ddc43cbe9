/*
 * Turns activity local ids into ActivityInfo objects. It first loads the activities, then fetches
 * their definitions, and optionally their instructions, in parallel coroutines on the given scope.
 * The jobs hand results back through AtomicReference holders, which are read only after every job
 * has been awaited.
 */
package velrato.android.activity_core.domain.model.activityinfo

import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityinstruction.ActivityInstruction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.concurrent.atomic.AtomicReference

/**
 * Loads the activities for the given local ids together with their definitions and,
 * when requested, the instructions of those definitions.
 */
internal class ActivityInfoRepositoryFindByActivityLocalIdsClosure2(
    private val repository: ActivityInfoRepository,
    private val activityLocalIds: List<Long>,
    private val loadInstructions: Boolean
) : suspend (CoroutineScope) -> List<ActivityInfo> {

    @Suppress("LongMethod")
    override suspend fun invoke(scope: CoroutineScope): List<ActivityInfo> {
        val activities = repository.activityRepository.findByLocalIdsAsync(activityLocalIds)
        // Each definition is requested once: definition ids [5, 5, 7] become [5, 7].
        val activityDefinitionLocalIds = activities.map { it.definitionId }.distinct()
        // Both holders start as empty lists and go to the async closures; reading them before
        // awaitAll below could see incomplete results.
        val activityDefinitions = AtomicReference<List<ActivityDefinition>?>(listOf())
        val activityInstructions = AtomicReference<List<ActivityInstruction>?>(listOf())
        val completableJobs: MutableList<Deferred<*>> = mutableListOf()

        completableJobs.add(
            scope.async(
                block = ActivityInfoRepositoryFindByActivityLocalIdsClosure2x1(
                    activityDefinitions,
                    repository,
                    activityDefinitionLocalIds
                )
            )
        )

        if (loadInstructions) {
            completableJobs.add(
                scope.async(
                    block = ActivityInfoRepositoryFindByActivityLocalIdsClosure2x2(
                        activityInstructions,
                        repository,
                        activityDefinitionLocalIds
                    )
                )
            )
        }

        // Suspends until every started job ends; if one fails, awaitAll throws and no result is
        // built.
        completableJobs.awaitAll()

        if (loadInstructions) {
            // Each definition gets only the instructions whose definitionId equals its id, so a
            // definition with none gets an empty list.
            activityDefinitions.get()!!.forEach { activityDefinition ->
                val instructionsForDefinition = activityInstructions.get()!!
                    .filter { activityDefinition.id == it.definitionId }
                activityDefinition.instructions = instructionsForDefinition
            }
        }

        val result = mutableListOf<ActivityInfo>()
        activities.forEach { activity ->
            val activityDefinition = activityDefinitions.get()!!.first { activity.definitionId == it.id }
            val activityInfo = ActivityInfo(activity, activityDefinition)
            result.add(activityInfo)
        }
        return result
    }
}

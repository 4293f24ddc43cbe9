/*
 * Gathers the history for one activity definition on the IO dispatcher. It looks up the
 * definition, loads its history items, and returns them twice: reversed to oldest first for the
 * graph, wrapped as cardio or strength graph items according to the definition's isCardio flag,
 * and in the repository's newest-first order for the list.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.model

import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.common.extensions.runSingleAsync
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItem
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemCardio
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemStrength
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class ActivityHistoryRetrieveInteractor @Inject constructor() {
    @Inject
    lateinit var definitionRepository: ActivityDefinitionRepository

    @Inject
    lateinit var activityHistoryRepository: ActivityHistoryRepository

    suspend fun getListItems(activityDefinitionId: Long): Result = withContext(Dispatchers.IO) {
        // The !! throws if no definition matches the id, so callers must pass an id that exists.
        val activityDefinition = definitionRepository.findByRemoteId(activityDefinitionId).runSingleAsync()!!
        val items = activityHistoryRepository.getItems(activityDefinitionId)

        Result(
            activityDefinition,
            if (activityDefinition.isCardio) {
                items.reversed().map { ActivityHistoryGraphItemCardio(it) }
            } else {
                items.reversed().map { ActivityHistoryGraphItemStrength(it) }
            },
            items.map { ActivityHistoryListItem(it) }
        )
    }

    /**
     * Bundles the definition with both item lists so one call returns everything.
     */
    class Result(
        val definition: ActivityDefinition,
        val graphItems: List<ActivityHistoryGraphItem>,
        val listItems: List<ActivityHistoryListItem>
    )
}

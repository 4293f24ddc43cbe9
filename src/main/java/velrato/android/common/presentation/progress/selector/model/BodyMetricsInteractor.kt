/*
 * Builds the body metric selector list. getAll splits repository definitions into chosen and
 * unchosen groups using the id list stored in preferences, orders each group, and puts header
 * items of view types 0 and 2 before them. The search method takes the current list so that
 * metrics already selected there are dropped from the results.
 */
package velrato.android.common.presentation.progress.selector.model

import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository
import velrato.android.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class BodyMetricsInteractor @Inject constructor() {
    @Inject
    lateinit var bodyMetricDefinitionRepository: BodyMetricDefinitionRepository

    suspend fun getAll(): List<ListItem> {
        val bodyMetrics = bodyMetricDefinitionRepository.getAll()
        val mappingTimeStart = System.currentTimeMillis()
        val selectedMetrics = mutableListOf<BodyMetricsListItem>()
        val unselectedMetrics = mutableListOf<BodyMetricsListItem>()
        // The order of these ids sets the display order of the selected metrics. A definition
        // whose type is missing here goes into the unselected group.
        val chosenBodyMetricsIDs = VelratoAppBase.prefs.getSelectedProgressMetrics()
        for (bodyMetric in bodyMetrics) {
            if (chosenBodyMetricsIDs.contains(bodyMetric.type)) {
                selectedMetrics.add(BodyMetricsListItem(bodyMetric, true))
            } else {
                unselectedMetrics.add(BodyMetricsListItem(bodyMetric, false))
            }
        }
        // Maps each chosen id to its position. For example, ["b","a"] gives {b=0, a=1}, so the
        // selected metrics sort as b then a. A repeated id keeps its last index.
        val ids = chosenBodyMetricsIDs.withIndex().associate { it.value to it.index }
        val sortedSelectedMetrics = selectedMetrics.sortedBy { ids[it.bodyMetrics.type] }
        // Unselected metrics have no stored position, so they are sorted alphabetically by name.
        val sortedUnselectedMetrics = unselectedMetrics.sortedBy { it.bodyMetrics.name }

        val mappedList = ArrayList<ListItem>()
        // View type 0: header above the selected metrics
        mappedList.add(BodyMetricsDecorationItem(0))
        mappedList.addAll(sortedSelectedMetrics)
        // View type 2: header above the unselected metrics
        mappedList.add(BodyMetricsDecorationItem(2))
        mappedList.addAll(sortedUnselectedMetrics)

        Logger.debug("Mapping time progress : ${System.currentTimeMillis() - mappingTimeStart}ms")
        return mappedList
    }

    /**
     * Reads the current list on the caller's thread, then searches on the IO dispatcher; selected
     * metrics from the current list are left out of the search results.
     */
    suspend fun getAllBodyMetricsForSearchQuery(searchQuery: String?, mappedList: List<ListItem>): List<ListItem> {
        // Only the selected flags in the passed list count, so toggles not yet saved to
        // preferences still hide metrics from the results.
        val selectedIDs = mutableListOf<String>()
        for (item in mappedList) {
            // View type 1: a body metric list item
            if (item.viewType == 1) {
                // This cast relies on view type 1 always being a BodyMetricsListItem. Headers use
                // 0 and 2 and are skipped.
                item as BodyMetricsListItem
                if (item.isSelected)
                    selectedIDs.add(item.bodyMetrics.type)
            }
        }

        return withContext(Dispatchers.IO) {
        val bodyMetricDefinitions = bodyMetricDefinitionRepository.findAllBySearchQuery(searchQuery)

        // The results contain no header items, and every entry is unselected.
        val mappedBodyMetricDefinitions = bodyMetricDefinitions.filter {
            !selectedIDs.contains(it.type)
        }.map {
            BodyMetricsListItem(it, false)
        }
        return@withContext mappedBodyMetricDefinitions
        }
    }
}

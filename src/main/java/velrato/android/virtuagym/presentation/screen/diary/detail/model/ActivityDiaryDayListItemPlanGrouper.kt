/*
 * Wraps each consecutive run of diary rows that share one plan instance in a plan header and a
 * plan footer, and leaves rows outside a plan unframed. group walks the list once. It compares
 * each row's plan instance id pair, taken from planInstanceIds, with the pair of the run in
 * progress. A change closes the old run with a footer and opens a new run with a header.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planfooter.PlanFooterItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planheader.PlanHeaderItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorDiaryDayListItem
import javax.inject.Inject

/** Frames each run of rows of one plan instance with a plan header and a plan footer. */
class ActivityDiaryDayListItemPlanGrouper @Inject constructor() {

    @Inject lateinit var resourceRetriever: ResourceRetriever

    /**
     * Builds and returns a new list without changing the input. Example: rows A and B in plan (1,
     * 2), then C outside a plan, give header, A, B, footer(1, 2), C. Pairs are compared by value,
     * so two runs of the same plan that are not adjacent get two separate frames.
     */
    fun group(items: List<ListItem>): MutableList<ListItem> {
        val result = ArrayList<ListItem>()
        var current: Pair<Long, Long>? = null
        for (item in items) {
            val ids = planInstanceIds(item)
            if (ids != current) {
                // The footer carries the ids of the run it closes, converted to the androidx Pair
                // that the footer row takes.
                current?.let { result.add(PlanFooterItem(androidx.core.util.Pair(it.first, it.second))) }
                if (ids != null) result.add(PlanHeaderItem())
                current = ids
            }
            result.add(item)
        }
        // Closes a run that is still open when the list ends.
        current?.let { result.add(PlanFooterItem(androidx.core.util.Pair(it.first, it.second))) }
        return result
    }

    /**
     * A linked group row is judged by its first nested item only.
     */
    private fun planInstanceIds(item: ListItem): Pair<Long, Long>? = when (item) {
        is ActivityDiaryDayItem -> if (item.isPlanActivity) item.planInstanceIds else null
        is DorteNorDiaryDayListItem -> if (item.items[0].isPlanActivity) item.planInstanceIds else null
        else -> null
    }
}

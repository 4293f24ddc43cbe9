package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planfooter.PlanFooterItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planheader.PlanHeaderItem
import javax.inject.Inject

/**
 * Tells whether a diary row dragged from fromPosition onto a plan header or footer at toPosition stays
 * in its own plan instance (or outside every plan, for a single activity).
 */
class ActivityDiaryDayMoveInteractor @Inject constructor() {

    var items: MutableList<ListItem> = mutableListOf()

    fun canMoveToHeader(headerPlanInstanceIds: androidx.core.util.Pair<Long, Long>?, fromPlanInstanceIds: Pair<Long, Long>, toPosition: Int, fromPosition: Int): Boolean =
        isSamePlan(headerPlanInstanceIds?.let { Pair(it.first ?: 0L, it.second ?: 0L) } ?: planAt(toPosition, fromPosition), fromPlanInstanceIds)

    fun canMoveToFooter(footerPlanInstanceIds: androidx.core.util.Pair<Long, Long>?, fromPlanInstanceIds: Pair<Long, Long>, toPosition: Int, fromPosition: Int): Boolean =
        isSamePlan(planAt(toPosition, fromPosition), fromPlanInstanceIds)

    private fun isSamePlan(target: Pair<Long, Long>?, ids: Pair<Long, Long>): Boolean {
        val isPlan = ids.first != 0L || ids.second != 0L
        if (target == null) return !isPlan
        return isPlan && ((ids.first != 0L && ids.first == target.first) || (ids.second != 0L && ids.second == target.second))
    }

    /** The plan instance the moved row lands in: the nearest header (its plan) or footer (none) above it. */
    private fun planAt(toPosition: Int, fromPosition: Int): Pair<Long, Long>? {
        var index = if (toPosition < fromPosition) toPosition - 1 else toPosition
        while (index >= 0) {
            when (val item = items[index]) {
                is PlanFooterItem -> return null
                is ActivityDiaryDayItem -> if (index != fromPosition) return if (item.isPlanActivity) item.planInstanceIds else null
                is PlanHeaderItem -> return items.drop(index + 1).filterIndexed { i, _ -> index + 1 + i != fromPosition }
                    .filterIsInstance<ActivityDiaryDayItem>().firstOrNull()?.planInstanceIds
            }
            index--
        }
        return null
    }
}

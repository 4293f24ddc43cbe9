/*
 * Diary row model of one activity. It extends ActivityListItem with plan ids, done and external
 * flags, a display density and the row's action mode. The row view holder reads actionMode and
 * skipUpdate on bind to decide what to show. Selection lives in the inherited isSelected and is
 * changed through the Selectable methods.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.model

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.presentation.selection.Selectable
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem

class ActivityDiaryDayItem(
    localId: Long,
    val activityDefinitionRemoteId: Long,
    thumbnailUrl: String?,
    thumbnailResId: Int,
    title: String?,
    subtitle: String?,
    var isDone: Boolean,
    equipment: String?,
    val isExternal: Boolean,
    isCheckable: Boolean,
    isPro: Boolean,
    activityTypeId: Int,
    val isTimeBased: Boolean,
    val isCustom: Boolean,
    activity: Activity,
    val planInstanceLocalId: Long,
    val planInstanceRemoteId: Long,
    val planId: Long,
    val activityEditableData: ActivityEditableData,
    var displayDensity: DisplayDensity
) : ActivityListItem(
    localId, thumbnailUrl, thumbnailResId, title, subtitle, equipment, isPro, false, activityTypeId, activity, isCheckable
), Selectable {

    enum class ActionMode { DEFAULT, SELECT, REORDER }

    /**
     * Changed only through updateActionMode.
     */
    var actionMode = ActionMode.DEFAULT
        private set

    // Set while a bind must leave the row's views as they are.
    var skipUpdate = false

    val activityId: Long
        get() = localId

    val planInstanceIds: Pair<Long, Long>
        get() = Pair(planInstanceLocalId, planInstanceRemoteId)

    /**
     * Both ids at 0 means the activity is not part of a plan.
     */
    val isPlanActivity: Boolean
        get() = planInstanceLocalId != 0L || planInstanceRemoteId != 0L

    fun updateActionMode(mode: ActionMode) {
        actionMode = mode
    }

    /**
     * Matches on the local id or the remote id, skipping any id that is 0, so two unset ids never
     * match. Example: this item with (5, 0) against (5, 9) is true; an item with (0, 0) is always
     * false.
     */
    fun isInSamePlanInstance(ids: Pair<Long, Long>): Boolean =
        isPlanActivity && ((planInstanceLocalId != 0L && planInstanceLocalId == ids.first) ||
            (planInstanceRemoteId != 0L && planInstanceRemoteId == ids.second))

    /**
     * External activities cannot be completed, and canSwipe in the row holder reads this, so their
     * rows cannot be swiped.
     */
    fun isCompletable(): Boolean = !isExternal

    override fun isSelected(): Boolean = isSelected

    override fun select() {
        isSelected = true
    }

    override fun deselect() {
        isSelected = false
    }
}

/*
 * Describes one activity instance row for the workout editor. It passes the display fields to
 * ActivityListItem with two fixed false flags and adds the definition's remote id and the day id.
 * Its selection state is read from and written to the wrapped Activity.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.LinkableActivityListItem

class WorkoutEditorActivityItem(activityLocalId: Long,
                                val activityDefinitionRemoteId: Long,
                                thumbnailId: String?,
                                thumbnailFallbackResId: Int,
                                title: String?,
                                subtitle: String?,
                                equipment: String?,
                                isPro: Boolean,
                                override val dayId: Int,
                                type: Int,
                                activity: Activity)
    : ActivityListItem(
        activityLocalId,
        thumbnailId,
        thumbnailFallbackResId,
        title,
        subtitle,
        equipment,
        isPro,
        false,
        type,
        activity,
        false
), WorkoutEditorActivityListItem, LinkableActivityListItem {

    /**
     * Constant 1 for every instance, so adapters that branch on viewType treat all of these items
     * alike.
     */
    override val viewType = 1
    /**
     * localId and localIdAlias both hold activityLocalId, so they can never differ.
     */
    override val localId = activityLocalId
    /**
     * Both accessors use !!, so isSelected throws when the item was built without an activity.
     */
    override var isSelected: Boolean
        get() = activity!!.isSelected
        set(value) {
            // Writes through to the Activity, so a change here is seen by anything else holding
            // that same Activity object.
            activity!!.isSelected = value
        }
    val isSelectable = true
    val localIdAlias = activityLocalId

}

/*
 * Adapts an Activity for the workout detail list as a linkable list item, with view type 1,
 * Picasso loading off and no checkbox.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.LinkableActivityListItem

class WorkoutDetailActivityItem(
    val activityLocalId: Long,
    val activityDefinitionRemoteId: Long,
    thumbnailId: String?,
    thumbnailFallbackResId: Int,
    title: String?,
    subtitle: String?,
    equipment: String?,
    isPro: Boolean,
    val dayId: Int,
    val primaryMuscleGroupKeys: List<String>,
    val secondaryMuscleGroupKeys: List<String>,
    val activityType: Type,
    val calories: Int,
    val activityInstance: Activity

): ActivityListItem(
    localId = activityLocalId,
    thumbnailUrl = thumbnailId,
    thumbnailResId = thumbnailFallbackResId,
    title = title,
    subtitle = subtitle,
    equipment = equipment,
    isPro = isPro,
    usePicasso = false,
    activityTypeId = activityType.value,
    activity = activityInstance,
    isCheckable = false
), LinkableActivityListItem {

    /**
     * Selection is stored on the wrapped Activity, not on the item, so any other holder of the
     * same Activity instance sees the change.
     */
    override var isSelected: Boolean
        get() = activityInstance.isSelected
        set(isSelected) {
            activityInstance.isSelected = isSelected
        }

    override val viewType: Int = 1

    /**
     * The stable id, the link id and the superclass localId all come from activityLocalId, so two
     * items for one activity share an adapter id.
     */
    override val stableId: Long get() = linkableActivityId

    override var isLinkable: Boolean = true

    override val linkableActivityId: Long
        get() = activityLocalId
}

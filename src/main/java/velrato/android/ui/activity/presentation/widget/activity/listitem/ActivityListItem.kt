/*
 * Holds the display data of one activity row, plus mutable flags for selection, linking and
 * animation that the list screens change while the row is alive.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.presentation.adapter.ListItem

open class ActivityListItem(
    open val localId: Long,
    val thumbnailUrl: String?,
    val thumbnailResId: Int,
    val title: String?,
    open val subtitle: String?,
    val equipment: String?,
    val isPro: Boolean,
    val usePicasso: Boolean,
    val activityTypeId: Int?,
    val activity: Activity?,
    val isCheckable: Boolean
) : ListItem {

    /**
     * Every plain activity row has view type 1; a linked group row uses 2.
     */
    override val viewType: Int
        get() = 1

    /**
     * The row's local id doubles as its stable id.
     */
    override val stableId: Long
        get() = localId

    // Its accessors are named apart from Selectable.isSelected(), which the diary day rows implement with this flag.
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getSelectedFlag") @set:JvmName("setSelectedFlag")
    open var isSelected: Boolean = false

    open var isLinkable: Boolean = false

    /**
     * Defaults to the row's own local id; a subclass may override it.
     */
    open val linkableActivityId: Long
        get() = localId

    var shouldAnimate: Boolean = true

    val thumbnail: String?
        get() = thumbnailUrl
}

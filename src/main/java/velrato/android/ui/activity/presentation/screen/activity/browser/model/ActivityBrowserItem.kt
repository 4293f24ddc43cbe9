/*
 * Wraps one activity definition for the browser list as an ActivityListItem, passing fixed null
 * and false values for the parent's other constructor parameters.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.model

import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem

class ActivityBrowserItem(
    val activityDefinitionRemoteId: Long,
    thumbnailId: String?,
    thumbnailFallbackResId: Int,
    title: String?,
    override val subtitle: String,
    equipment: String?,
    pro: Boolean
) : ActivityListItem(
    activityDefinitionRemoteId,
    thumbnailId,
    thumbnailFallbackResId,
    title,
    null,
    equipment,
    pro,
    false,
    null,
    null,
    false
) {

    /**
     * Two items count as equal when their activity definition remote ids match, whatever their
     * title, subtitle, equipment or pro flag.
     */
    override fun equals(other: Any?): Boolean {
        return other is ActivityBrowserItem && other.activityDefinitionRemoteId == activityDefinitionRemoteId
    }
}

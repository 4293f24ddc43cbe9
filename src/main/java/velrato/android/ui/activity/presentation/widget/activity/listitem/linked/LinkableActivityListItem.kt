/*
 * A row with a linkable flag and an activity id for linking.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem.linked

interface LinkableActivityListItem {
    var isLinkable: Boolean
    val linkableActivityId: Long
}

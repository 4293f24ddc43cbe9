/*
 * A view holder contract that tells whether its row may be swiped.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

interface SwipeableViewHolder {
    fun canSwipe(): Boolean
}

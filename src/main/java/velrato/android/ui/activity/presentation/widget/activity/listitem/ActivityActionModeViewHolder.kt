/*
 * A view holder contract for entering and leaving an action mode.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

interface ActivityActionModeViewHolder {
    fun isDefaultActionMode(): Boolean
    fun onActionModeEntered()
    fun onActionModeExited()
}

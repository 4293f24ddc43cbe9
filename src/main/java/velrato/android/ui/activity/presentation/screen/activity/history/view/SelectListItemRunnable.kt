/*
 * Marks one list row as selected and rebinds every row. Both kind branches set the list adapter's
 * selection to the given position.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view

class SelectListItemRunnable(
    private val activity: ActivityHistoryActivity,
    private val position: Int,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                activity.listAdapter.apply {
                    // The position is not checked against the adapter's item count.
                    selectedPosition = position
                    notifyDataSetChanged()
                }
            }
            else -> {
                activity.listAdapter.apply {
                    selectedPosition = position
                    notifyDataSetChanged()
                }
            }
        }
    }
}

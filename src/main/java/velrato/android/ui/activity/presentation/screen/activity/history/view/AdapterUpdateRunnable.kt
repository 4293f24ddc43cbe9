/*
 * Resets one of the activity's adapters. Kind 0 clears the list selection and rebinds every row.
 * Any other kind turns off graph animation.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view

import androidx.recyclerview.widget.RecyclerView

class AdapterUpdateRunnable(
    private val activity: ActivityHistoryActivity,
    private val kind: Int
): Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                activity.listAdapter.apply {
                    // NO_POSITION means no row is drawn as selected.
                    selectedPosition = RecyclerView.NO_POSITION
                    notifyDataSetChanged()
                }
            }
            else -> {
                activity.graphAdapter.setAnimate(false)
            }
        }
    }
}

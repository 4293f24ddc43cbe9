/*
 * Click handler that has the summary activity's presenter send the share action event, ignoring
 * the clicked view.
 */
package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.view.View

internal class TrainingSummaryActivityInitShareButtonClosure(private val activity: TrainingSummaryActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.presenter.sendShareActionEvent()
    }
}

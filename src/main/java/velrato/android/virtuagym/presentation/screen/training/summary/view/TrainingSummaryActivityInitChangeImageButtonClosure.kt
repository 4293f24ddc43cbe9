/*
 * Click handler that asks the summary activity's presenter view to show the image pick options,
 * ignoring the clicked view.
 */
package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.view.View

internal class TrainingSummaryActivityInitChangeImageButtonClosure(private val activity: TrainingSummaryActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.presenter.view.showImagePickOptions()
    }
}

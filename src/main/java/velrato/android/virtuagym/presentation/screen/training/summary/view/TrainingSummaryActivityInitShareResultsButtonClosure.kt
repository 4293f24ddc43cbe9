package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.view.View

import velrato.android.common.VelratoAppBase

internal class TrainingSummaryActivityInitShareResultsButtonClosure(private val activity: TrainingSummaryActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        val presenter = activity.presenter
        presenter.view.showOptions(presenter.options, true)
        presenter.view.showSummaryItems(presenter.options, presenter.muscleGroupItems)
        presenter.view.hideShareResultsButton()

        // An empty default means no stored club logo, and the logo is then skipped.
        val clubLogoUrl = VelratoAppBase.prefs.getString("primary_club.logo", "")
        if (clubLogoUrl.isNotEmpty()) {
            presenter.view.showClubLogo(clubLogoUrl)
        }
        // The image is loaded only when the view reports a non-empty training name.
        if (presenter.view.trainingName.isNotEmpty()) {
            val trainingName = presenter.view.trainingName
            presenter.view.showImage(trainingName)
        }
    }
}

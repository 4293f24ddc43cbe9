package velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter

class ActivateCoachClientPresenterGenerateActivationLinkWhenSyncFinishedClosure(val presenter: ActivateCoachClientPresenter) :
    CoachClientsSyncFinishedAction() {
    /**
     * Builds the activation link only once a coach-client sync has finished.
     */
    override fun onSyncFinished() {
        presenter.generateActivationLink()
    }
}

package velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter

class ActivateCoachClientPresenterGenerateActivationLinkWhenSyncFinishedClosure(val presenter: ActivateCoachClientPresenter) :
    CoachClientsSyncFinishedAction() {
    /**
     * Builds the activation link only once a coach-client sync has finished.
     */
    override fun onSyncFinished() {
        // One sync builds one link: the listeners are dropped first.
        presenter.inviteSubscriptions.clear()
        presenter.generateActivationLink()
    }
}

/*
 * When a sync finishes, this navigates after access. If a listener is set, navigation waits for
 * its login-success callback; otherwise it happens at once.
 */
package velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter

import velrato.android.common.domain.sync.OnSyncFinishedAction

class AccessPresenterSubscribeToOnSyncFinishedSubscriptionClosure(private val presenter: AccessPresenter) : OnSyncFinishedAction() {

    override fun onSyncFinished() {
        presenter.listener?.onLoginSuccessful { presenter.navigateAfterAccess() } ?: presenter.navigateAfterAccess()
    }
}

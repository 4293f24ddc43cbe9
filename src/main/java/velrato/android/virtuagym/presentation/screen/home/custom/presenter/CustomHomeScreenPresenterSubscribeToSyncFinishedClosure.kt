/*
 * Reloads the custom home screen after each finished sync by calling loadChs, which replaces any
 * load still in progress.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.presenter

import velrato.android.common.domain.sync.OnSyncFinishedAction

class CustomHomeScreenPresenterSubscribeToSyncFinishedClosure(val presenter: CustomHomeScreenPresenter) : OnSyncFinishedAction() {
    override fun onSyncFinished() {
        presenter.loadChs()
    }
}

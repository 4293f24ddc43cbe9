/*
 * Each finished sync calls the presenter's updateData, which refreshes the interactor and reloads
 * the whole screen.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.presenter

import velrato.android.common.domain.sync.OnSyncFinishedAction

class BodyCompositionPresenterSubscribeToSyncFinishedClosure(val presenter: BodyCompositionPresenter) : OnSyncFinishedAction() {

    override fun onSyncFinished() {
        presenter.updateData()
    }
}

/*
 * Adapts the sync-finished callback to the presenter, calling onLoggedIn each time a sync
 * finishes.
 */
package velrato.android.virtuagym.presentation.screen.coach.access.presenter

import velrato.android.common.domain.sync.OnSyncFinishedAction

class CoachingAccessPresenterSubscribeToOnSyncFinishedClosure(private val presenter: CoachingAccessPresenter) : OnSyncFinishedAction() {
    override fun onSyncFinished() {
        presenter.onLoggedIn()
    }
}

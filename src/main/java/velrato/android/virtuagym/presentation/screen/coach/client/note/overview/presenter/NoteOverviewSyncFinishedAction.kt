/*
 * When a sync finishes, hides the presenter's loading indicator, then shows the tab tip if it is
 * enabled and reloads the notes through the presenter.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.presenter

import velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter.CoachClientsSyncFinishedAction

internal class NoteOverviewSyncFinishedAction(private val mPresenter: NoteOverviewPresenter) : CoachClientsSyncFinishedAction() {
    override fun onSyncFinished() {
        mPresenter.view.hideLoading()
        mPresenter.showTabTipAndLoad()
    }
}

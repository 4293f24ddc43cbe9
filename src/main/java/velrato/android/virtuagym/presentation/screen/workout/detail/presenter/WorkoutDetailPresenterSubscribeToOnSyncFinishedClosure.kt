/*
 * Reloads the workout detail presenter's data each time a sync finishes, by calling loadData.
 */
package velrato.android.virtuagym.presentation.screen.workout.detail.presenter

import velrato.android.common.domain.sync.OnSyncFinishedAction

class WorkoutDetailPresenterSubscribeToOnSyncFinishedClosure(private val presenter: WorkoutDetailPresenter) : OnSyncFinishedAction() {
	override fun onSyncFinished() {
		presenter.loadData()
	}
}

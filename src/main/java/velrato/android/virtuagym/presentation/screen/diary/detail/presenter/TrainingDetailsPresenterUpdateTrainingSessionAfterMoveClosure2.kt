/*
 * Runs as a coroutine body after activities move to a date. When the presenter has a training
 * session id, it first refreshes that session. If the presenter's diary items are then empty and
 * it has no plan instance range, it creates a training session for the active user on the given
 * date with the moved activity ids. Without a session id it does nothing.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import kotlinx.coroutines.CoroutineScope
import java.util.Date

internal class TrainingDetailsPresenterUpdateTrainingSessionAfterMoveClosure2(
    private val presenter: TrainingDetailsPresenter,
    private val date: Date,
    private val activityIds: List<Long>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (presenter.trainingSessionId != null) {
            presenter.updateTrainingSessionAfterDeletion()

            if (!presenter.diaryItems.isNotEmpty() && !presenter.hasPlanInstanceRange()) {
                // Only update training session if all items have been removed from the training session
                TrainingSessionInteractor.createTrainingSession(presenter.userDetails.activeUserId, date, activityIds)
            }
        }
    }
}

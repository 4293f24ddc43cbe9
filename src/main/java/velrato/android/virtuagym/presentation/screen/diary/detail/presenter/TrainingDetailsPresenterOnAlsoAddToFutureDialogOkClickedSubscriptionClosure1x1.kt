/*
 * Suspend block run when the also-add-to-future dialog is confirmed: it copies the given
 * activities into the current plan instance on each listed date, then shows a plural confirmation
 * message that counts the activities.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.forEachParallel
import kotlinx.coroutines.CoroutineScope

import velrato.android.virtuagym.pro.lasalle45.R

internal class TrainingDetailsPresenterOnAlsoAddToFutureDialogOkClickedSubscriptionClosure1x1(
    private val presenter: TrainingDetailsPresenter,
    private val timestamps: List<Timestamp>,
    private val activityIds: List<Long>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val planInstanceIds = presenter.view.getPlanInstanceIds()

        // The dates are copied in parallel, and the pair's first and second elements go in as the
        // plan instance ids; the message below is built only once forEachParallel returns.
        timestamps.forEachParallel { timestamp ->
            presenter.copyActivitiesInteractor.copyPlanInstanceActivitiesToDate(
                activityIds,
                timestamp,
                planInstanceIds.first,
                planInstanceIds.second
            )
        }

        val size = activityIds.size
        // The count fills both the plural choice and the format argument, so three activity ids
        // select the plural form and print 3.
        val message = presenter.confirmationTextFactory.resourceRetriever.getQuantityString(
            R.plurals.confirmation_added_activities_future_plan_days,
            size,
            size
        )
        presenter.view.showMessage(message)
    }
}

/*
 * Handles the loaded workout details. A null result is ignored; otherwise the result is stored on
 * the presenter and its parts go to the view in one onDataLoaded call.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.presenter

import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailRetrieveInteractor

internal class WorkoutDetailBasePresenterLoadDataSubscriptionClosure :
    (WorkoutDetailRetrieveInteractor.Result?) -> Unit {

    /**
     * Must be assigned before the closure is invoked, or the lateinit access throws.
     */
    lateinit var presenter: WorkoutDetailBasePresenter

    override fun invoke(result: WorkoutDetailRetrieveInteractor.Result?) {
        if (null != result) {
            presenter.result = result
            presenter.view.onDataLoaded(
                result.fullHeaderItem,
                result.dayHeaderItemMap,
                result.activityItemsWithDorteNor,
                result.hasDorteNorMap,
                result.title
            )
        }
    }
}

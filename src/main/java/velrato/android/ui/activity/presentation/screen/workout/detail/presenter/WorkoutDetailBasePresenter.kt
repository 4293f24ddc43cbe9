/*
 * Base presenter of workout detail screens. It keeps the view that receives loaded data and the
 * retrieve result.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.presenter

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailDayHeaderItem
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailHeaderItem
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailRetrieveInteractor
import javax.inject.Inject

/** A workout detail's loaded result and the view its parts go to (WorkoutDetailBasePresenterLoadDataSubscriptionClosure). */
open class WorkoutDetailBasePresenter @Inject constructor() : Presenter() {

    interface View {
        /**
         * Takes every part of a load in one call; the header item and the title may be null.
         */
        fun onDataLoaded(
            headerItem: WorkoutDetailHeaderItem?,
            dayHeaderItems: Map<Int, WorkoutDetailDayHeaderItem>,
            activityItems: List<ListItem>,
            hasDorteNor: Map<Int, Boolean>,
            title: String?
        )
    }

    /**
     * Both are lateinit: reading either before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View
    lateinit var result: WorkoutDetailRetrieveInteractor.Result
}

/*
 * Loads the example activity item from the display density interactor and hands it to the
 * onboarding view, so the preview matches the density stored at that moment.
 */
package velrato.android.ui.activity.presentation.screen.training.onboarding.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DisplayDensity
import velrato.android.ui.activity.presentation.screen.settings.training.model.TrainingSettingsDisplayDensityInteractor
import javax.inject.Inject
import kotlinx.coroutines.launch

class TrainingDetailsOnboardingPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var displayDensityInteractor: TrainingSettingsDisplayDensityInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    interface View {
        fun showSwipeTutorial()
        fun hideSwipeTutorial()
        fun getDisplayDensity(): DisplayDensity
        fun showActivityItem(activityDiaryItem: ActivityDiaryDayItem)
    }

    var view: View? = null

    fun updateSwipeActionsActivityItem(view: View) {
        // The view is also kept in the field, but the launched block uses the parameter it
        // captured, not the field.
        this@TrainingDetailsOnboardingPresenter.view = view
        // getExampleActivityItem suspends and moves to the IO dispatcher itself. This coroutine
        // only waits for it and then passes the finished item to showActivityItem.
        scope.launch {
            view.showActivityItem(displayDensityInteractor.getExampleActivityItem())
        }
    }
}

/*
 * Logs the intake screen to analytics. It then runs a coroutine on the presenter's scope that
 * enables the default habits if the user has none, and only after that asks the view to show them.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.habit.presenter

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.features.habits.domain.HabitInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import kotlinx.coroutines.launch
import javax.inject.Inject

class HabitIntakePresenter @Inject constructor() : Presenter() {

    @Inject lateinit var habitInteractor: HabitInteractor
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Must be assigned before loadHabits runs, because the coroutine calls view.showHabits() on
     * it.
     */
    lateinit var view: HabitIntakePresenter.View

    interface View {
        fun showHabits()
        fun finishScreen()
    }

    fun loadHabits() {
        firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.INTAKE_MY_PLAN)
        scope.launch {
            // Ensures that showHabits reloads a non-empty set for users who have no habits yet.
            if (habitInteractor.hasHabits().not()) {
                habitInteractor.enableDefaultHabits()
            }
            view.showHabits()
        }
    }

}

/*
 * Drives the habit settings screen. loadHabits fetches rows through HabitSettingsInteractor in
 * presenterScope and passes them to the view. setHabitEnabled sets one habit's enabled flag, saves
 * it through HabitInteractor and logs an analytics event. Saving and loading run in coroutines,
 * but analytics are logged directly in the call without waiting for them.
 */
package velrato.android.features.habits.presentation.screen.settings.overview.presenter

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.features.habits.domain.HabitInteractor
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.navigation.NavigatorHabits
import velrato.android.features.habits.presentation.screen.settings.overview.model.HabitSettingsInteractor
import velrato.android.features.habits.presentation.screen.settings.overview.model.HabitSettingsItem
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class HabitSettingsPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var habitsSettingsInteractor: HabitSettingsInteractor

    @Inject
    lateinit var habitInteractor: HabitInteractor

    @Inject
    lateinit var navigatorHabits: NavigatorHabits

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Must be assigned before loadHabits or setHabitEnabled runs; otherwise Kotlin throws
     * UninitializedPropertyAccessException when the lateinit property is read.
     */
    lateinit var view: View

    val compositeSubscription = CompositeSubscription()

    fun setHabitEnabled(habitItem: HabitSettingsItem, enabled: Boolean) {
        if (enabled) {
            presenterScope.launch {
                val habit = habitItem.habit
                // This changes the Habit object held by the row itself, so the row already shows
                // the new state before replaceHabit finishes.
                habit.enabled = true
                habitInteractor.replaceHabit(habit)
            }
        } else {
            presenterScope.launch {
                val habit = habitItem.habit
                habit.enabled = false
                habitInteractor.replaceHabit(habit)
            }
        }

        // The habit's display name comes from the view and its type's technicalValue serves as the
        // ID. Both are read before the launched save completes.
        val parameters = AnalyticsParameterBuilder()
        parameters.addParameter(AnalyticsParameterEvent.CONTENT_NAME,  view.getHabitName( habitItem.habit))
        parameters.addParameter(AnalyticsParameterEvent.CONTENT_ID, habitItem.habit.habitType.technicalValue)

        val event =
                if (enabled) {
                    AnalyticsEvent.ACTION_HABIT_TYPE_ENABLED
                } else {
                    AnalyticsEvent.ACTION_HABIT_TYPE_DISABLED
                }

        analyticsInteractor.logActionWithParameters(
                event,
                parameters
        )
    }

    fun loadHabits() {
        presenterScope.launch {
            val habits = habitsSettingsInteractor.getAllHabits()
            view.showItems(habits)
        }

        // Logged right after the launch, so the screen is recorded even if loading later fails.
        analyticsInteractor.logScreen(AnalyticsScreen.HABITS_SETTINGS)
    }

    interface View {
        fun showItems(items: List<HabitSettingsItem>)

        fun getHabitName(habit: Habit):String
    }
}

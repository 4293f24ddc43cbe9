/*
 * Each navigation starts the target screen from the injected activity and then replaces the
 * default animation with a push in from the right. The override comes right after the start call
 * because overridePendingTransition applies to the transition just requested; moved before it, the
 * default animation would play.
 */
package velrato.android.features.habits.presentation.navigation

import android.app.Activity
import android.content.Intent
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.screen.history.view.HabitsOverviewActivity
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity
import velrato.android.virtuagym.presentation.screen.onboarding.habit.view.HabitIntakeActivity
import javax.inject.Inject

/**
 * Opens the habit screens from the activity it is given.
 */
class NavigatorHabits @Inject constructor() {

    /**
     * Must be injected before any method runs; it is both the intent's context and the screen that
     * starts the next one.
     */
    @Inject lateinit var activity: Activity

    fun openHabitSelection() {
        start(Intent(activity, HabitIntakeActivity::class.java))
    }

    /**
     * The overview is opened for a result (request code 34): it hands back the week to show.
     */
    fun navigateToHabits() {
        // The request code lets the starting activity recognise the overview's result in
        // onActivityResult.
        activity.startActivityForResult(Intent(activity, HabitsOverviewActivity::class.java), 34)
        overrideTransition()
    }

    fun navigateToHabitSettings() {
        start(Intent(activity, HabitSettingsActivity::class.java))
    }

    fun navigateToHabitDetail(habit: Habit) {
        // The habit travels as an intent extra, so Habit has to be a type putExtra accepts, such
        // as Parcelable or Serializable.
        start(Intent(activity, HabitSettingsDetailActivity::class.java).putExtra(HabitSettingsDetailActivity.EXTRA_HABIT, habit))
    }

    private fun start(intent: Intent) {
        activity.startActivity(intent)
        overrideTransition()
    }

    private fun overrideTransition() {
        val transition = ActivityTransition.PUSH_IN_FROM_RIGHT
        activity.overridePendingTransition(transition.enterAnim, transition.exitAnim)
    }
}

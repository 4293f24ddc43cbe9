/*
 * Declares injection into the three habit screens: the weeks overview, the habit settings list and
 * one habit's settings detail, one overload per activity type.
 */
package velrato.android.features.habits.injection.component

import velrato.android.features.habits.presentation.screen.history.view.HabitsOverviewActivity
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity

interface HabitActivityComponent {
    fun inject(activity: HabitsOverviewActivity)
    fun inject(activity: HabitSettingsActivity)
    fun inject(activity: HabitSettingsDetailActivity)
}

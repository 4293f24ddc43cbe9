package velrato.android.features.habits.injection.component

import velrato.android.features.habits.presentation.screen.overview.HabitsOverviewActivity
import velrato.android.features.habits.presentation.screen.settings.HabitSettingsActivity
import velrato.android.features.habits.presentation.screen.settings.detail.HabitSettingsDetailActivity

interface HabitActivityComponent {
    fun inject(activity: HabitsOverviewActivity)
    fun inject(activity: HabitSettingsActivity)
    fun inject(activity: HabitSettingsDetailActivity)
}

/*
 * Declares a fragment-scoped Dagger component with seven members-injection methods for fragments,
 * bottom sheets and workout dialogs of the activity UI. Dagger generates the implementation, and
 * each method fills the @Inject fields of the instance passed in. A target must call its method
 * before it reads those fields. The component lists no modules or dependencies, so only types with
 * @Inject constructors (or bindings Dagger can build without modules) can be supplied.
 */
package velrato.android.ui.activity.injection.component

import dagger.Component
import velrato.android.common.injection.scope.FragmentScope
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.view.FilterMuscleGroupBottomSheetFragment
import velrato.android.ui.activity.presentation.screen.musclegroups.ActivityMuscleGroupsFragment
import velrato.android.ui.activity.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderDetailFragment
import velrato.android.ui.activity.presentation.widget.dialog.activity.WorkoutCompleted
import velrato.android.ui.activity.presentation.widget.dialog.activity.WorkoutPause
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarPageFragment

@Component
@FragmentScope
interface ActivityUIFragmentComponent {
    /**
     * Dagger matches members-injection methods by their single parameter type, not by method name.
     */
    fun injectWorkoutCompleted(workoutCompleted: WorkoutCompleted)
    fun injectWorkoutPause(workoutPause: WorkoutPause)
    fun injectWorkoutDetailHeaderDetailFragment(workoutDetailHeaderDetailFragment: WorkoutDetailHeaderDetailFragment)
    fun injectActivityCalendarPageFragment(activityCalendarPageFragment: ActivityCalendarPageFragment)
    fun injectFilterMuscleGroupBottomSheetFragment(filterMuscleGroupBottomSheetFragment: FilterMuscleGroupBottomSheetFragment)
    fun injectMonthCalendarBottomSheetFragment(monthCalendarBottomSheetFragment: MonthCalendarBottomSheetFragment)
    fun injectActivityMuscleGroupsFragment(activityMuscleGroupsFragment: ActivityMuscleGroupsFragment)
}

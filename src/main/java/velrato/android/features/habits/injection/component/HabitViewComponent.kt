/*
 * Declares a view-scoped Dagger component with no modules that fills the injected members of the
 * habit widgets and dialogs. Each dialog looks it up through CommonInjector from its own view and
 * calls the matching inject overload in onViewCreated.
 */
package velrato.android.features.habits.injection.component

import dagger.Component
import velrato.android.common.injection.scope.ViewScope
import velrato.android.features.habits.presentation.dialog.HabitCompletedDialog
import velrato.android.features.habits.presentation.dialog.HabitIntroductionDialog
import velrato.android.features.habits.presentation.widget.habitplanoverview.view.HabitPlanOverviewWidget
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitsWeekOverviewWidget
import velrato.android.features.habits.presentation.widget.habitweek.view.HabitWeekWidgetView

@ViewScope
@Component
interface HabitViewComponent {
    /**
     * Dagger picks the overload by the argument's static type, so a caller must pass its own
     * concrete class for that class's members to be filled.
     */
    fun inject(habitsWeekOverviewWidget: HabitsWeekOverviewWidget)
    fun inject(habitWeekWidgetView: HabitWeekWidgetView)
    fun inject(habitPlanOverviewWidget: HabitPlanOverviewWidget)
    fun inject(habitIntroductionDialog: HabitIntroductionDialog)
    fun inject(habitCompletedDialog: HabitCompletedDialog)
}

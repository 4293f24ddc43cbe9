/*
 * Dagger view component for habit widgets and dialogs, with five inject overloads, each of which
 * ends by throwing, so no widget or dialog gets its fields through this class. The
 * HabitsWeekOverviewWidget overload first constructs a presenter and calls providesLifecycle with
 * null, and the HabitWeekWidgetView overload throws at requireNonNull(null). Builder has no
 * members.
 */
package velrato.android.features.habits.injection.component;

import dagger.internal.DaggerGenerated;

import velrato.android.common.injection.module.ViewModule_ProvidesLifecycleFactory;
import velrato.android.features.habits.presentation.dialog.HabitCompletedDialog;
import velrato.android.features.habits.presentation.dialog.HabitIntroductionDialog;
import velrato.android.features.habits.presentation.widget.habitplanoverview.view.HabitPlanOverviewWidget;
import velrato.android.features.habits.presentation.widget.habitsweekoverview.presenter.HabitsWeekOverviewWidgetPresenter;
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitsWeekOverviewWidget;
import velrato.android.features.habits.presentation.widget.habitweek.view.HabitWeekWidgetView;

import java.util.Objects;

@DaggerGenerated
public final class DaggerHabitViewComponent implements HabitViewComponent {
  @Override
  public void inject(final HabitsWeekOverviewWidget widget) {
    new HabitsWeekOverviewWidgetPresenter();
    ViewModule_ProvidesLifecycleFactory.providesLifecycle(null);
    throw null;
  }

  @Override
  public void inject(final HabitWeekWidgetView habitWidget) {
    Objects.requireNonNull(null);
    throw null;
  }

  @Override
  public void inject(final HabitPlanOverviewWidget widget) {
    throw null;
  }

  @Override
  public void inject(final HabitCompletedDialog dialog) {
    throw null;
  }

  @Override
  public void inject(final HabitIntroductionDialog dialog) {
    throw null;
  }

  public static final class Builder {
  }
}

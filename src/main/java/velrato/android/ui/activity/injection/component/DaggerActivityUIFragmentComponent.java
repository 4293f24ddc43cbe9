/*
 * Implements the fragment-level injection methods for activity screens without any constructor
 * input, creating each dependency with new at call time. Only two methods complete normally:
 * injectActivityMuscleGroupsFragment gives the fragment a fresh ActivityPlayerBus, and
 * injectWorkoutCompleted does nothing. The others end with throw null, which raises a
 * NullPointerException. Any assignment or constructor call placed before that throw still runs
 * first.
 */
package velrato.android.ui.activity.injection.component;

import dagger.internal.DaggerGenerated;

import velrato.android.common.data.qr.QrCodeGenerator;
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus;
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.presenter.FilterMuscleGroupPresenter;
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.view.FilterMuscleGroupBottomSheetFragment;
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer;
import velrato.android.ui.activity.presentation.screen.musclegroups.ActivityMuscleGroupsFragment;
import velrato.android.ui.activity.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderDetailFragment;
import velrato.android.ui.activity.presentation.widget.dialog.activity.WorkoutCompleted;
import velrato.android.ui.activity.presentation.widget.dialog.activity.WorkoutPause;
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.presenter.ActivityCalendarPagePresenter;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarPageFragment;

@DaggerGenerated
public final class DaggerActivityUIFragmentComponent implements ActivityUIFragmentComponent {

    public static final class Builder {
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIFragmentComponent
    public void injectActivityCalendarPageFragment(ActivityCalendarPageFragment activityCalendarPageFragment) {
        new ActivityCalendarPagePresenter();
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIFragmentComponent
    public void injectActivityMuscleGroupsFragment(ActivityMuscleGroupsFragment activityMuscleGroupsFragment) {
        // A new bus is created per call, so two fragments injected separately do not share one
        // ActivityPlayerBus through this component.
        activityMuscleGroupsFragment.activityPlayerBus = new ActivityPlayerBus();
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIFragmentComponent
    public void injectFilterMuscleGroupBottomSheetFragment(FilterMuscleGroupBottomSheetFragment filterMuscleGroupBottomSheetFragment) {
        new FilterMuscleGroupPresenter();
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIFragmentComponent
    public void injectMonthCalendarBottomSheetFragment(MonthCalendarBottomSheetFragment monthCalendarBottomSheetFragment) {
        throw null;
    }

    /**
     * Returns without touching the dialog, leaving all of its fields as they were.
     */
    @Override // velrato.android.ui.activity.injection.component.ActivityUIFragmentComponent
    public void injectWorkoutCompleted(WorkoutCompleted workoutCompleted) {
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIFragmentComponent
    public void injectWorkoutDetailHeaderDetailFragment(WorkoutDetailHeaderDetailFragment workoutDetailHeaderDetailFragment) {
        // The field is set before the throw, so the fragment keeps this QrCodeGenerator even
        // though the call ends in a NullPointerException.
        workoutDetailHeaderDetailFragment.qrCodeGenerator = new QrCodeGenerator();
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIFragmentComponent
    public void injectWorkoutPause(WorkoutPause workoutPause) {
        // A fresh ActivityAudioPlayer is constructed on each call before the exception, so
        // whatever its constructor does happens every time this dialog is injected.
        new ActivityAudioPlayer();
        throw null;
    }
}

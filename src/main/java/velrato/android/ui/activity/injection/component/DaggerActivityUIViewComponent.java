/*
 * Implements the view-level injection methods for activity-tracking views, view holders and
 * dialogs. The class holds no state, and every dependency it touches is created with new or
 * fetched through a static ViewModule factory at call time. Every one of its methods ends with
 * throw null, so each call raises a NullPointerException and control never returns normally to the
 * code that asked for injection. Work placed before that throw still happens in order, which is
 * how one view holder ends up with a field set.
 */
package velrato.android.ui.activity.injection.component;

import dagger.internal.DaggerGenerated;

import velrato.android.common.injection.module.ViewModule_ProvidesActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesLifecycleFactory;
import velrato.android.ui.activity.presentation.screen.activity.detail.presenter.ActivityDetailHistoryPresenter;
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailHistoryView;
import velrato.android.ui.activity.presentation.screen.activity.detail.view.CardioDataCollectionView;
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolder;
import velrato.android.ui.activity.presentation.screen.activity.editor.view.StrengthSetRowView;
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemViewHolder;
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItemViewHolder;
import velrato.android.ui.activity.presentation.screen.activity.notes.view.ActivityNoteCard;
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer;
import velrato.android.ui.activity.presentation.screen.activity.player.view.ActivityPlayerTimelineItemImage;
import velrato.android.ui.activity.presentation.screen.training.onboarding.view.ActivityListDisplayDensitySelectorView;
import velrato.android.ui.activity.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderItemViewHolder;
import velrato.android.ui.activity.presentation.screen.workout.overview.view.WorkoutItemViewHolder;
import velrato.android.ui.activity.presentation.widget.activity.cardio.ActivityCardioDataView;
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder;
import velrato.android.ui.activity.presentation.widget.activity.listitem.button.TrainingDetailsButtonDelegateAdapter;
import velrato.android.ui.activity.presentation.widget.activity.player.ActivityPlayerCountdown;
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataBus;
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataPresenter;
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataView;
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainerView;
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView;
import velrato.android.ui.activity.presentation.widget.dialog.activity.ActivityInstructionsDialog;
import velrato.android.ui.activity.presentation.widget.heartrategraph.HeartRateGraphView;
import velrato.android.ui.activity.presentation.widget.heartrategraph.HeartRateLineGraph;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.ActivityCalendarPageBus;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarDayViewHolder;
import velrato.android.ui.activity.presentation.widget.musclegroup.presenter.SelectMuscleGroupPresenter;
import velrato.android.ui.activity.presentation.widget.musclegroup.view.RotatingSelectMuscleGroupView;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoViewPresenter;
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView;
import velrato.android.ui.activity.presentation.widget.video.youtube.view.YoutubeVideoView;
import velrato.android.ui.activity.presentation.widget.workoutcomplete.WorkoutCompletedView;

@DaggerGenerated
public final class DaggerActivityUIViewComponent implements ActivityUIViewComponent {

    /**
     * The component itself has no fields and only the implicit no-argument constructor, so any
     * instance behaves the same regardless of how it was obtained.
     */
    public static final class Builder {
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityCalendarDayViewHolder(ActivityCalendarDayViewHolder activityCalendarDayViewHolder) {
        // The bus is assigned before the throw, so this view holder keeps a new
        // ActivityCalendarPageBus of its own even though the call fails; no other holder shares
        // it.
        activityCalendarDayViewHolder.bus = new ActivityCalendarPageBus();
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityCardioDataView(ActivityCardioDataView activityCardioDataView) {
        // The factory call runs first, with a null argument and its result not kept, so any
        // exception it raises reaches the caller ahead of the throw below.
        ViewModule_ProvidesActivityFactory.providesActivity(null);
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityDetailHistoryView(ActivityDetailHistoryView activityDetailHistoryView) {
        // Steps run in order: the presenter is constructed, then the lifecycle factory is called
        // with null, then the throw; a failure at any step stops the ones after it.
        new ActivityDetailHistoryPresenter();
        ViewModule_ProvidesLifecycleFactory.providesLifecycle(null);
        throw null;
    }

    /**
     * Nothing happens before the throw, so the view holder's fields are untouched when the
     * NullPointerException reaches the caller; the same holds for each method below whose body is
     * throw null alone.
     */
    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityHistoryGraphItemViewHolder(ActivityHistoryGraphItemViewHolder activityHistoryGraphItemViewHolder) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityHistoryListItemViewHolder(ActivityHistoryListItemViewHolder activityHistoryListItemViewHolder) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityInstructionsDialog(ActivityInstructionsDialog activityInstructionsDialog) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityListDisplayDensitySelectorView(ActivityListDisplayDensitySelectorView activityListDisplayDensitySelectorView) {
        // Only the lifecycle factory runs before the throw; no presenter is built for this
        // selector view.
        ViewModule_ProvidesLifecycleFactory.providesLifecycle(null);
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityListItemViewHolder(ActivityListItemViewHolder activityListItemViewHolder) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityNoteCard(ActivityNoteCard activityNoteCard) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityPlayerCountdown(ActivityPlayerCountdown activityPlayerCountdown) {
        // A new ActivityAudioPlayer is constructed on each call, so whatever its constructor does
        // happens every time this countdown is injected, before the exception.
        new ActivityAudioPlayer();
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityPlayerTimelineItemImage(ActivityPlayerTimelineItemImage activityPlayerTimelineItemImage) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityStrengthDataView(ActivityStrengthDataView activityStrengthDataView) {
        // The bus is attached to a new presenter, not to the view, so after the throw the view
        // holds neither of them.
        new ActivityStrengthDataPresenter().bus = new ActivityStrengthDataBus();
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectActivityVideoView(ActivityVideoView activityVideoView) {
        // A presenter is built and then the method throws; the view gains no reference to it.
        new ActivityVideoViewPresenter();
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectCardioDataCollectionView(CardioDataCollectionView cardioDataCollectionView) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectHeartRateGraphView(HeartRateGraphView heartRateGraphView) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectHeartRateLineGraph(HeartRateLineGraph heartRateLineGraph) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectMuscleGroupsView(MuscleGroupsView muscleGroupsView) {
        // Same shape as injectActivityCardioDataView: the activity factory is called with null
        // before the throw.
        ViewModule_ProvidesActivityFactory.providesActivity(null);
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectRotatingSelectMuscleGroupView(RotatingSelectMuscleGroupView rotatingSelectMuscleGroupView) {
        // Presenter construction comes before the lifecycle lookup, so an exception from the
        // constructor would skip the factory call entirely.
        new SelectMuscleGroupPresenter();
        ViewModule_ProvidesLifecycleFactory.providesLifecycle(null);
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectStrengthSetContainerView(StrengthSetContainerView strengthSetContainerView) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectStrengthSetRowView(StrengthSetRowView strengthSetRowView) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectTrainingDetailsActivityItemViewHolder(TrainingDetailsActivityItemViewHolder trainingDetailsActivityItemViewHolder) {
        throw null;
    }

    /**
     * This target is the ViewHolder nested in TrainingDetailsButtonDelegateAdapter, the only
     * nested type among this component's injection targets.
     */
    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectTrainingDetailsButtonViewHolder(TrainingDetailsButtonDelegateAdapter.ViewHolder viewHolder) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectWorkoutCompletedView(WorkoutCompletedView workoutCompletedView) {
        // As in injectActivityPlayerCountdown and in injectWorkoutPause of the fragment component,
        // a fresh ActivityAudioPlayer is made per call and is not shared between views.
        new ActivityAudioPlayer();
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectWorkoutDetailHeaderItemViewHolder(WorkoutDetailHeaderItemViewHolder workoutDetailHeaderItemViewHolder) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectWorkoutItemViewHolder(WorkoutItemViewHolder workoutItemViewHolder) {
        throw null;
    }

    @Override // velrato.android.ui.activity.injection.component.ActivityUIViewComponent
    public void injectYoutubeVideoView(YoutubeVideoView youtubeVideoView) {
        throw null;
    }
}

/*
 * Declares a view-scoped Dagger component with twenty-six members-injection methods. Its targets
 * are custom views, RecyclerView view holders, a dialog, a graph and a delegate adapter's nested
 * ViewHolder in the activity UI. Calling a method fills the @Inject fields of the object passed
 * in. That object must make the call before it touches those fields, for example during its own
 * construction or setup. The component lists no modules, so every injected type must be
 * constructible by Dagger on its own, such as through an @Inject constructor.
 */
package velrato.android.ui.activity.injection.component

import dagger.Component
import velrato.android.common.injection.scope.ViewScope
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailHistoryView
import velrato.android.ui.activity.presentation.screen.activity.detail.view.CardioDataCollectionView
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.editor.view.StrengthSetRowView
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.notes.view.ActivityNoteCard
import velrato.android.ui.activity.presentation.screen.activity.player.view.ActivityPlayerTimelineItemImage
import velrato.android.ui.activity.presentation.screen.training.onboarding.view.ActivityListDisplayDensitySelectorView
import velrato.android.ui.activity.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderItemViewHolder
import velrato.android.ui.activity.presentation.screen.workout.overview.view.WorkoutItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.cardio.ActivityCardioDataView
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.button.TrainingDetailsButtonDelegateAdapter
import velrato.android.ui.activity.presentation.widget.activity.player.ActivityPlayerCountdown
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataView
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainerView
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView
import velrato.android.ui.activity.presentation.widget.dialog.activity.ActivityInstructionsDialog
import velrato.android.ui.activity.presentation.widget.heartrategraph.HeartRateGraphView
import velrato.android.ui.activity.presentation.widget.heartrategraph.HeartRateLineGraph
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarDayViewHolder
import velrato.android.ui.activity.presentation.widget.musclegroup.view.RotatingSelectMuscleGroupView
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.ui.activity.presentation.widget.video.youtube.view.YoutubeVideoView
import velrato.android.ui.activity.presentation.widget.workoutcomplete.WorkoutCompletedView

@Component
@ViewScope
interface ActivityUIViewComponent {
    fun injectStrengthSetRowView(strengthSetRowView: StrengthSetRowView)
    fun injectActivityListDisplayDensitySelectorView(activityListDisplayDensitySelectorView: ActivityListDisplayDensitySelectorView)
    fun injectActivityInstructionsDialog(activityInstructionsDialog: ActivityInstructionsDialog)
    /**
     * A view holder keeps its injected fields when it is recycled and rebound. A new holder
     * instance needs its own call, though.
     */
    fun injectActivityCalendarDayViewHolder(activityCalendarDayViewHolder: ActivityCalendarDayViewHolder)
    fun injectRotatingSelectMuscleGroupView(rotatingSelectMuscleGroupView: RotatingSelectMuscleGroupView)
    fun injectActivityListItemViewHolder(activityListItemViewHolder: ActivityListItemViewHolder)
    fun injectCardioDataCollectionView(cardioDataCollectionView: CardioDataCollectionView)
    fun injectStrengthSetContainerView(strengthSetContainerView: StrengthSetContainerView)
    /**
     * The parameter is the adapter's nested ViewHolder, not the adapter itself, so only the
     * holder's fields are filled. Dagger binds the method by this parameter type, which is why the
     * name can differ from the class name.
     */
    fun injectTrainingDetailsButtonViewHolder(viewHolder: TrainingDetailsButtonDelegateAdapter.ViewHolder)
    fun injectActivityDetailHistoryView(activityDetailHistoryView: ActivityDetailHistoryView)
    fun injectActivityPlayerTimelineItemImage(activityPlayerTimelineItemImage: ActivityPlayerTimelineItemImage)
    fun injectActivityPlayerCountdown(activityPlayerCountdown: ActivityPlayerCountdown)
    fun injectTrainingDetailsActivityItemViewHolder(trainingDetailsActivityItemViewHolder: TrainingDetailsActivityItemViewHolder)
    fun injectActivityStrengthDataView(activityStrengthDataView: ActivityStrengthDataView)
    /**
     * This fills only HeartRateGraphView's own fields. HeartRateLineGraph has a separate method,
     * and each object needs its own call.
     */
    fun injectHeartRateGraphView(heartRateGraphView: HeartRateGraphView)
    fun injectHeartRateLineGraph(heartRateLineGraph: HeartRateLineGraph)
    fun injectActivityCardioDataView(activityCardioDataView: ActivityCardioDataView)
    fun injectActivityNoteCard(activityNoteCard: ActivityNoteCard)
    fun injectYoutubeVideoView(youtubeVideoView: YoutubeVideoView)
    fun injectActivityVideoView(activityVideoView: ActivityVideoView)
    fun injectWorkoutCompletedView(workoutCompletedView: WorkoutCompletedView)
    fun injectMuscleGroupsView(muscleGroupsView: MuscleGroupsView)
    fun injectWorkoutItemViewHolder(workoutItemViewHolder: WorkoutItemViewHolder)
    /**
     * The three history and header view holder methods take a parameter named viewHolder. As with
     * every method here, only its type decides what gets injected.
     */
    fun injectActivityHistoryGraphItemViewHolder(viewHolder: ActivityHistoryGraphItemViewHolder)
    fun injectActivityHistoryListItemViewHolder(viewHolder: ActivityHistoryListItemViewHolder)
    fun injectWorkoutDetailHeaderItemViewHolder(viewHolder: WorkoutDetailHeaderItemViewHolder)
}

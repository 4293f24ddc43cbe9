/*
 * Routes clicks from many unrelated screens, list rows and widgets through one
 * View.OnClickListener. Each public constructor takes one kind of owner object and pairs it with a
 * fixed case index. onClick switches on that index, casts the stored target back to its type and
 * runs that owner's click handling. The listener keeps no state beyond the index and target, so
 * every effect lands on the target's presenter, listener or navigator, or on a static bus subject.
 * Several bus cases touch the holder's injected bus field before publishing on the bus class's
 * static subject.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor.view

import velrato.android.common.extensions.singleIoMain
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.StrengthActivityEditorActivity
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryBus
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItemViewHolder
import velrato.android.ui.activity.presentation.screen.workout.overview.view.WorkoutItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainerView
import velrato.android.ui.activity.presentation.widget.dialog.activity.WorkoutCompleted
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.ActivityCalendarPageBus
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarDayViewHolder
import velrato.android.ui.activity.presentation.widget.musclegroup.view.RotatingSelectMuscleGroupView
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.ui.activity.presentation.widget.workoutcomplete.WorkoutCompletedView
import velrato.android.virtuagym.presentation.adapter.workoutcompact.CreateWorkoutDelegateAdapter
import velrato.android.virtuagym.presentation.adapter.workoutcompact.WorkoutPreviewViewHolder
import velrato.android.virtuagym.presentation.screen.activity.browser.view.ActivityBrowserActivity
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.view.CheckInCheckInBarcodeCreateActivity
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodesPresenterShowDeleteCheckinBarcodeWarningDialogClosure
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.view.CheckInBarcodesActivity
import velrato.android.virtuagym.presentation.screen.club.detail.presenter.ClubAddedAction
import velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity
import velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherActivity
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.EditIntakeActivity
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.IntakeCard
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.SelectCoachClientActivity
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist.SelectedCoachClientAdapter
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachBus
import velrato.android.virtuagym.presentation.screen.coach.register.survey.view.RegisterCoachSurveyFragment
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view.CoachOverviewAdapter
import velrato.android.virtuagym.presentation.screen.cytalix.view.CytaLixActivity
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayEmptyDelegateAdapter
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailActivity
import velrato.android.virtuagym.presentation.screen.group.overview.GroupOverviewBus
import velrato.android.virtuagym.presentation.screen.group.overview.view.GroupOverviewItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * The primary constructor is private, so the index can only be set through the typed constructors
 * below. This keeps each index paired with the type that its branch in onClick casts to.
 */
class MultiViewClickListener private constructor(
    val caseIndex: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * The clicked view parameter is read only in case 6; several other branches declare a local
     * val named view that shadows it.
     */
    override fun onClick(view: View) {
        when (caseIndex) {
            0 -> {
                val view = target as StrengthSetRowView
                // Removal is handed to the row's listener with the row's own position; when no
                // listener is set, the click does nothing.
                view.listener?.onRemoveClicked(view.position)
            }
            1 -> {
                // Deletes the selected set from the strength activity and moves the selection onto
                // a set that still exists.
                val activity = target as StrengthActivityEditorActivity
                val presenter = activity.presenter
                val view = presenter.mView
                val currentSetPosition = view.getSelectedSetPosition()
                // The activity must already be loaded; !! throws if it is null.
                val strengthActivity = presenter.activityInfo.activity!!
                // The position read from the view must be a valid index into strengthSets,
                // otherwise this lookup throws.
                val removedSet = strengthActivity.strengthSets[currentSetPosition]
                // Stored before setSets, so the view is given the list in its changed state.
                strengthActivity.updateSets(strengthActivity.strengthSets - removedSet)
                val setType = strengthActivity.setType
                presenter.mView.setSets(strengthActivity.strengthSets, setType)
                val setCount = strengthActivity.strengthSets.size
                // Clamps the selection to the new last index. With 3 sets and index 2 removed,
                // setCount is 2 and the selection becomes min(2, 1) = 1. Removing the only set
                // gives min(0, -1) = -1.
                val newCurrentSetPosition = Math.min(currentSetPosition, setCount - 1)
                presenter.mView.selectSet(newCurrentSetPosition)
                // Runs after selectSet so it reads the new selection; updateDeleteVisibility then
                // receives the reduced count.
                presenter.showCurrentSet()
                presenter.updateDeleteVisibility(setCount)
            }
            2 -> {
                val holder = target as ActivityHistoryGraphItemViewHolder
                // throws when the bus was never injected
                holder.activityHistoryBus
                // adapterPosition is read at click time, so it reflects moves made since binding;
                // RecyclerView reports -1 (NO_POSITION) for a holder that is no longer bound.
                ActivityHistoryBus.graphItemClicks.onNext(holder.GraphItemClicked(holder.adapterPosition))
            }
            3 -> {
                val holder = target as ActivityHistoryListItemViewHolder
                // throws when the bus was never injected
                holder.activityHistoryBus
                // Same pattern as case 2, but published on the list subject with a ListItemClicked
                // built from the click-time position.
                ActivityHistoryBus.listItemClicks.onNext(holder.ListItemClicked(holder.adapterPosition))
            }
            4 -> {
                val holder = target as WorkoutItemViewHolder
                // The safe call skips evaluating its argument when no listener is set, so the !!
                // on workoutItem only throws when a listener exists and the item is null.
                holder.listener?.onItemClicked(holder.workoutItem!!)
            }
            5 -> {
                val holder = target as ActivityListItemViewHolder
                // Same pattern as case 4: item must be bound whenever a listener is set.
                holder.onItemClickedListener?.onItemClicked(holder.item!!)
            }
            6 -> {
                val containerView = target as StrengthSetContainerView
                (containerView.onSetClickedListener!!).onSetClicked(containerView.indexOfChild(view));
            }
            7 -> {
                val fragment = target as WorkoutCompleted
                // dismissAllowingStateLoss closes the dialog even after the host's state was
                // saved, where dismiss would throw.
                fragment.dismissAllowingStateLoss()
            }
            8 -> {
                val holder = target as ActivityCalendarDayViewHolder
                // throws when the bus was never injected
                holder.bus
                // Publishes the day bound to this holder to every subscriber of the static
                // subject.
                ActivityCalendarPageBus.dayClickedSubject.onNext(holder.day)
            }
            9 -> {
                val view = target as RotatingSelectMuscleGroupView
                val presenter = view.presenter
                // The flag is toggled first and the matching view method is called afterwards, so
                // the flag names the side that was just shown.
                presenter.isFrontVisible = !presenter.isFrontVisible
                with(presenter.view) {
                    if (presenter.isFrontVisible) showFrontView() else showBackView()
                }
            }
            10 -> {
                val view = target as ActivityVideoView
                val presenter = view.presenter
                presenter.log("onVideoFrameClicked")
                // Works as a play/pause toggle: started playback is paused with the argument true,
                // otherwise playback begins.
                if (presenter.playbackStarted) presenter.pauseVideo(
                    true
                ) else presenter.playVideo()
            }
            11 -> {
                val view = target as WorkoutCompletedView
                // The target URL comes from a string resource and is opened through the view's
                // navigator.
                view.navigator.openUrl(view.resources.getString(R.string.neo_health_heart_rate_monitors_url))
            }
            12 -> {
                val holder = target as CreateWorkoutDelegateAdapter.CompactWorkoutActionViewHolder
                // throws when the bus was never injected
                holder.workoutBus
                // The subject carries no data; emitting null is the signal itself.
                WorkoutBus.sOnCreateWorkoutClicked.onNext(null)
            }
            13 -> {
                val holder = target as WorkoutPreviewViewHolder
                // A directly set listener takes precedence; the bus is used only when no listener
                // is set.
                if (holder.listener != null) {
                    holder.listener.onWorkoutClicked(holder.item)
                } else {
                    // throws when the bus was never injected
                    holder.workoutBus
                    WorkoutBus.sOnWorkoutListItemClicked.onNext(holder.item)
                }
            }
            14 -> {
                val activity = target as ActivityBrowserActivity
                // Only switches the view to its no-results state; no presenter state is changed
                // here.
                activity.presenter.view.showNoResults()
            }
            15 -> {
                val activity = target as ChallengeDetailActivity
                activity.presenter.onActionClicked()
            }
            16 -> {
                val activity = target as CheckInCheckInBarcodeCreateActivity
                val presenter = activity.presenter
                // Any exception from reading the fields, creating the barcode or inserting it is
                // caught, and its message, which may be null, is shown as an ID error instead of
                // crashing.
                try {
                    val barcodeContent = presenter.view.barcodeId
                    val barcodeName = presenter.view.barcodeName
                    presenter.insertBarcode(
                        presenter.checkInBarcodeCreateInteractor.createBarcode(
                            barcodeContent, barcodeName
                        )
                    )
                } catch (exception: Exception) {
                    presenter.view.showIdError(exception.message)
                }
            }
            17 -> {
                val activity = target as CheckInBarcodesActivity
                val presenter = activity.presenter
                // Builds the remove-item prompt from two string resources; the closure wrapping
                // the presenter becomes the dialog's listener before show() is called.
                presenter.dialogFactory.createPromptDialog(
                    R.string.remove_item, R.string.remove_item_warning
                ).run {
                    listener = CheckInBarcodesPresenterShowDeleteCheckinBarcodeWarningDialogClosure(presenter)
                    show()
                }
            }
            18 -> {
                val activity = target as ClubDetailActivity
                val presenter = activity.presenter
                // With no connection the click is ignored without feedback, unlike case 28, which
                // shows a network error.
                if (presenter.networkDetector.isConnected()) {
                    presenter.view.showLoading()
                    // The add request is made only when a current club is set. ClubAddedAction
                    // receives 0 on success and 1 on error, with the result or the throwable.
                    presenter.currentItem?.let { club ->
                        val subscription = (presenter.clubRequester.addClub(
                                    presenter.clubRequester.userDetails.prefsUserId, club.clubId
                            )).singleIoMain()
                            .subscribe(
                                { ClubAddedAction(presenter, 0).call(it) },
                                { ClubAddedAction(presenter, 1).call(it) }
                            )
                        // Added to the presenter's subscriptions collection alongside its other
                        // subscriptions.
                        presenter.subscriptions.add(subscription)
                    }
                }
            }
            19 -> {
                val activity = target as ClubFinderActivity
                // Pops the top fragment back-stack entry rather than finishing the activity.
                activity.supportFragmentManager.popBackStack()
            }
            20 -> {
                val activity = target as ClubSwitcherActivity
                // Opens the club finder with a new empty list.
                activity.presenter.navigator.openClubFinder(ArrayList<String>())
            }
            21 -> {
                val card = target as IntakeCard
                card.presenter.navigator.run {
                    // Inside run, activity is the navigator's property, which serves as both the
                    // Intent context and the launcher.
                    val intent = Intent(activity, EditIntakeActivity::class.java)
                    activity.startActivity(intent)
                }
            }
            22 -> {
                val activity = target as SelectCoachClientActivity
                val presenter = activity.presenter
                // Without a selection, the view shows a required-client message instead of
                // returning anything.
                if (presenter.coachClientSelectInteractor.hasSelection()) {
                    // toList snapshots the selection, and each selected client becomes a
                    // UserWeight in the user's preferred weight unit. Clients with a null userId
                    // map to null and are dropped by filterNotNull, so the returned list can be
                    // shorter than the selection.
                    val weights = presenter.coachClientSelectInteractor.selectedItems.toList()
                        .map { item ->
                            val userId = item.coachClient.userId?.toLong()
                            userId?.let {
                                UserWeight(
                                    userId,
                                    item.coachClient.weight,
                                    presenter.userDetails.preferredWeightUnit
                                )
                            }
                        }.filterNotNull()
                    presenter.view.returnSelectedClients(weights)
                } else presenter.view.showClientRequiredMessage()
            }
            23 -> {
                val holder = target as SelectedCoachClientAdapter.ViewHolder
                holder.listener.onItemClick(holder.item)
            }
            24 -> {
                val fragment = target as RegisterCoachSurveyFragment
                // throws when the bus was never injected
                fragment.presenter.registerNewCoachBus
                RegisterNewCoachBus.explainerCompleted.onNext(null)
            }
            25 -> {
                val holder = target as CoachOverviewAdapter.CoachProfileViewHolder
                // Besides the profile, passes the picture holder view looked up inside this item's
                // own view.
                holder.listener.onCoachClicked(
                    holder.item.coachProfile,
                    holder.itemView.findViewById<RelativeLayout>(R.id.coach_picture_holder)
                )
            }
            26 -> {
                val activity = target as DiaryActivity
                val presenter = activity.presenter
                val factory = Timestamp.Factory
                // Both loaded bounds are reset to the current time before the diary is reloaded
                // from now, which replaces whatever range was loaded before.
                presenter.loadedStartDay = factory.now()
                presenter.loadedEndDay = factory.now()
                factory.now()
                presenter.reloadDiaryFromDay(factory.now(), null)
            }
            27 -> {
                val holder = target as DiaryDayEmptyDelegateAdapter.ViewHolder
                // The holder's bound item is passed to its listener unchanged.
                holder.listener.onEmptyItemClicked(holder.item)
            }
            28 -> {
                val activity = target as GroupDetailActivity
                val presenter = activity.presenter
                if (presenter.networkDetector.isConnected()) {
                    // Nothing happens when no group is loaded; only a missing connection produces
                    // an error.
                    presenter.group?.let { group ->
                        presenter.navigator.run {
                            // The screen type, the group id converted with toInt and the group
                            // name travel as extras under the keys extra_type, extra_id and
                            // extra_name.
                            val intent = Intent(this.activity, CytaLixActivity::class.java)
                            intent.putExtra(
                                "extra_type", CytaLixActivity.Type.GROUP
                            )
                            intent.putExtra("extra_id", group.id.toInt())
                            intent.putExtra("extra_name", group.name)
                            // Started for a result with request code 9 through the navigator's
                            // transition helper, with null as the third argument.
                            startActivityForResultWithTransition(
                                intent, 9, null
                            )
                        }
                    }
                } else presenter.view.showActionRequiresNetworkError()
            }
            else -> {
                // Reached by caseIndex 29, which only the last constructor sets.
                val holder = target as GroupOverviewItemViewHolder
                // throws when the bus was never injected
                holder.bus
                GroupOverviewBus.sGroupOverviewItemClickedObservable.onNext(holder.item)
            }
        }
    }

    /**
     * Each secondary constructor fixes the case index for its own target type, so the matching
     * branch in onClick can cast safely back to it.
     */
    constructor(view: StrengthSetRowView) : this(0, view)

    constructor(activity: StrengthActivityEditorActivity) : this(1, activity)

    constructor(holder: ActivityHistoryGraphItemViewHolder) : this(2, holder)

    constructor(holder: ActivityHistoryListItemViewHolder) : this(3, holder)

    constructor(holder: ActivityListItemViewHolder) : this(5, holder)

    constructor(view: StrengthSetContainerView) : this(6, view)

    constructor(completed: WorkoutCompleted) : this(7, completed)

    constructor(holder: ActivityCalendarDayViewHolder) : this(8, holder)

    constructor(view: RotatingSelectMuscleGroupView) : this(9, view)

    constructor(view: ActivityVideoView) : this(10, view)

    constructor(view: WorkoutCompletedView) : this(11, view)

    constructor(holder: CreateWorkoutDelegateAdapter.CompactWorkoutActionViewHolder) : this(12, holder)

    constructor(holder: WorkoutPreviewViewHolder) : this(13, holder)

    constructor(activity: ActivityBrowserActivity) : this(14, activity)

    constructor(activity: ChallengeDetailActivity) : this(15, activity)

    constructor(activity: CheckInCheckInBarcodeCreateActivity) : this(16, activity)

    constructor(activity: CheckInBarcodesActivity) : this(17, activity)

    constructor(activity: ClubDetailActivity) : this(18, activity)

    constructor(activity: ClubFinderActivity) : this(19, activity)

    constructor(activity: ClubSwitcherActivity) : this(20, activity)

    constructor(card: IntakeCard) : this(21, card)

    constructor(activity: SelectCoachClientActivity) : this(22, activity)

    constructor(holder: SelectedCoachClientAdapter.ViewHolder) : this(23, holder)

    constructor(fragment: RegisterCoachSurveyFragment) : this(24, fragment)

    constructor(holder: CoachOverviewAdapter.CoachProfileViewHolder) : this(25, holder)

    constructor(activity: DiaryActivity) : this(26, activity)

    constructor(holder: DiaryDayEmptyDelegateAdapter.ViewHolder) : this(27, holder)

    constructor(activity: GroupDetailActivity) : this(28, activity)

    /**
     * Index 29 has no branch of its own and is handled by onClick's else branch.
     */
    constructor(holder: GroupOverviewItemViewHolder) : this(29, holder)
}

package com.brightcove.cast.controller

import android.view.MenuItem
import android.view.View
import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.common.domain.api.access.limiteddevice.InstallAvailableForSwapJsonModel
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.common.presentation.widget.menu.BottomMenu
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planfooter.PlanFooterItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planfooter.PlanFooterViewHolder
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.presentation.adapter.clientlist.view.CoachClientListAdapter
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardUserItem
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardUserItemViewHolder
import velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeViewHolder
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItem
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemClicked
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemViewHolder
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewAdapter
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionListItem
import velrato.android.virtuagym.presentation.screen.home.me.view.devices.list.ActiveConnectionsAdapter
import velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter.CreatorFilterType
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutOverviewActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutCollectionViewModel
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorImagesAdapter
import velrato.android.virtuagym.presentation.widget.card.challenge.view.ChallengeCard
import velrato.android.virtuagym.presentation.widget.card.explore.event.view.EventExploreCardAdapter
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.BLEDeviceScannerResultsAdapter
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.DeviceItem
import velrato.android.virtuagym.presentation.widget.dialog.limiteddevicelogin.LimitedDeviceItemPickerDialog
import velrato.android.virtuagym.presentation.widget.outlinedimagebutton.SelectableOutlinedImageButton
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * One click listener shared by many views: O1 picks the branch in onClick, and P1/Q1 hold that
 * branch's target and payload, so each constructor must pair its tag with the argument types the
 * matching branch casts to.
 */
class a_2 private constructor(
    val O1: Int,
    val P1: Any,
    val Q1: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when(O1) {
            2 -> P1.let {
                (it as BottomMenu).listener.onMenuItemClicked(Q1 as MenuItem)
            }
            3 -> P1.let {
                (it as PlanFooterViewHolder).listener?.onItemClicked(Q1 as PlanFooterItem)
            }
            4 -> P1.let {
                val adapter = it as CoachClientListAdapter
                val holder = Q1 as CoachClientListAdapter.ViewHolder
                // In selection mode a click toggles the client's selection
                if (adapter.selectionMode) {
                    // The item's flag is flipped before the listener is notified, so the listener
                    // sees the new state; the checkbox is then set from that flag so it cannot
                    // drift.
                    holder.item.isChecked = !holder.item.isChecked
                    holder.clickListener.onItemClick(holder.item)
                    // This assumes the item view contains a BrandAwareCheckBox with the appcompat
                    // checkbox id, and it fails if it doesn't.
                    val checkBox = holder.itemView.findViewById<BrandAwareCheckBox>(androidx.appcompat.R.id.checkbox)
                    checkBox.isChecked = holder.item.isChecked
                } else {
                    holder.clickListener.onItemClick(holder.item)
                }
            }
            5 -> P1.let {
                (it as ChallengeLeaderboardUserItemViewHolder).navigator.openUserProfile((Q1 as ChallengeLeaderboardUserItem).userId.toInt())
            }
            6 -> P1.let {
                (it as Function1<Challenge, Unit>).invoke((Q1 as ChallengeViewHolder).challenge!!)
            }
            7 -> P1.let {
                val holder = it as ClubFinderListItemViewHolder
                val item = Q1 as ClubFinderListItem
                holder.let {
                    // The event goes through the static subject on ClubFinderBus.
                    ClubFinderBus.listItemClickedSubject.onNext(ClubFinderListItemClicked(item))
                }
            }
            8 -> P1.let {
                (it as NoteOverviewAdapter.OnNoteOverviewItemClickedListener).onNoteOverviewItemClicked(Q1 as NoteOverViewNoteItem)
            }
            9 -> P1.let {
                (it as ActiveConnectionsAdapter).listener.onConnectionClicked(Q1 as ConnectionListItem)
            }
            10 -> (P1 as WorkoutCollectionViewModel).let {
                (Q1 as WorkoutOverviewActivity).let { activity ->
                    val newWorkoutFilter = WorkoutFilter(
                        showOnlyCreatedByMe = it.isCreatedByMe,
                        goals = it.goals
                    )
                    // The new filter replaces the presenter's filter in full, so only creator and
                    // goals come from the collection, and any other filter fields take their
                    // default values.
                    activity.presenter.workoutFilter = newWorkoutFilter

                    // Sync the filter options' selection state with the new filter
                    activity.presenter.creatorOptions.forEach { option ->
                        option.isSelected = (option.uniqueId == CreatorFilterType.CREATED_BY_ME.id) && newWorkoutFilter.showOnlyCreatedByMe
                    }
                    // A goal option counts as selected when any goal in the new filter has the
                    // same id, so duplicate goals still select just that one option.
                    activity.presenter.goalOptions.forEach { option ->
                        option.isSelected = newWorkoutFilter.goals.any { goal -> goal.id == option.uniqueId }
                    }

                    // Reloading comes last so the data is fetched with the filter and option
                    // states already updated.
                    activity.presenter.reloadData()
                }
            }
            11 -> P1.let {
                (it as WorkoutEditorImagesAdapter).clickListener.onImageClicked((Q1 as WorkoutEditorImagesAdapter.WorkoutImageViewHolder).item)
            }
            12 -> P1.let {
                (it as ChallengeCard).presenter.navigator.openChallengeDetail(Q1 as Challenge)
            }
            13 -> P1.let {
                (it as EventExploreCardAdapter.EventExploreItemViewHolder).listener?.onItemClick(Q1 as ScheduleEvent)
            }
            14 -> P1.let {
                (it as BLEDeviceScannerResultsAdapter).listener.onDeviceClick(Q1 as DeviceItem)
            }
            15 -> P1.let {
                (it as LimitedDeviceItemPickerDialog.OnListItemClickedListener).onItemClicked(Q1 as InstallAvailableForSwapJsonModel)
            }
            else -> SelectableOutlinedImageButton.onButtonClicked(P1 as SelectableOutlinedImageButton,
                Q1 as SelectableOutlinedImageButton.OnCheckChangedListener, view)
        }
    }

    /**
     * Tags are fixed per constructor; reusing or changing one breaks the casts in onClick with a
     * ClassCastException at click time, not at compile time.
     */
    constructor(target: BottomMenu, item: MenuItem) : this(2, target, item)
    constructor(target: PlanFooterViewHolder, item: PlanFooterItem) : this(3, target, item)
    constructor(target: CoachClientListAdapter, holder: CoachClientListAdapter.ViewHolder) : this(4, target, holder)
    constructor(target: ChallengeLeaderboardUserItemViewHolder, item: ChallengeLeaderboardUserItem) : this(5, target, item)
    constructor(target: ClubFinderListItemViewHolder, item: ClubFinderListItem) : this(7, target, item)
    constructor(target: NoteOverviewAdapter.OnNoteOverviewItemClickedListener, item: NoteOverViewNoteItem) : this(8, target, item)
    constructor(target: ActiveConnectionsAdapter, item: ConnectionListItem) : this(9, target, item)
    constructor(target: WorkoutCollectionViewModel, activity: WorkoutOverviewActivity) : this(10, target, activity)
    constructor(target: WorkoutEditorImagesAdapter, holder: WorkoutEditorImagesAdapter.WorkoutImageViewHolder) : this(11, target, holder)
    constructor(target: ChallengeCard, challenge: Challenge) : this(12, target, challenge)
    constructor(target: EventExploreCardAdapter.EventExploreItemViewHolder, item: ScheduleEvent) : this(13, target, item)
    constructor(target: BLEDeviceScannerResultsAdapter, item: DeviceItem) : this(14, target, item)
    constructor(target: LimitedDeviceItemPickerDialog.OnListItemClickedListener, item: InstallAvailableForSwapJsonModel) : this(15, target, item)
    constructor(target: SelectableOutlinedImageButton, payload: SelectableOutlinedImageButton.OnCheckChangedListener) : this(16, target, payload)
    /**
     * This constructor maps to tag 6 even though it is declared last; the Function1 overload is
     * told apart from the others only by its parameter types.
     */
    constructor(target: Function1<Challenge,Unit>, payload: ChallengeViewHolder) : this(6, target, payload)
}

/*
 * Routes clicks from many unrelated menus, list rows, cards, dialogs and buttons through a single
 * View.OnClickListener class. Each secondary constructor stores a fixed integer tag with a target
 * and a payload. onClick switches on that tag, casts both objects back to the types that
 * constructor accepted, and forwards the click to a listener, navigator, presenter or static
 * subject. Instances keep no other state, so one dispatcher set on a view serves every click on
 * it. The clicked view passed to onClick is used only by the fallback branch.
 */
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
 * One click listener shared by many views: type picks the branch in onClick, and the rest hold that
 * branch's target and payload, so each constructor must pair its tag with the argument types the
 * matching branch casts to.
 */
class ItemClickDispatcher private constructor(
    val type: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {
    /**
     * The primary constructor is private, so the tag is always between 2 and 16, set by its
     * secondary constructor; a tag stored with the wrong objects would make the casts below throw
     * ClassCastException.
     */
    override fun onClick(view: View) {
        when(type) {
            // The stored MenuItem goes to the menu's own listener, which is called without a null
            // check.
            2 -> target.let {
                (it as BottomMenu).listener.onMenuItemClicked(payload as MenuItem)
            }
            // The safe call drops the click with no effect while the view holder has no listener.
            3 -> target.let {
                (it as PlanFooterViewHolder).listener?.onItemClicked(payload as PlanFooterItem)
            }
            // The adapter's selectionMode is read on each click, not at construction, so switching
            // modes changes the behaviour of the next click.
            4 -> target.let {
                val adapter = it as CoachClientListAdapter
                val holder = payload as CoachClientListAdapter.ViewHolder
                // In selection mode a click toggles the client's selection
                if (adapter.selectionMode) {
                    // The flag is flipped before the listener runs, so the callback sees the new
                    // state; the checkbox view is then set to match, e.g. an unchecked client
                    // becomes checked and its box shows a tick.
                    holder.item.isChecked = !holder.item.isChecked
                    holder.clickListener.onItemClick(holder.item)
                    // The checkbox is looked up in the holder's itemView by the appcompat checkbox
                    // id on each click rather than kept in a field.
                    val checkBox = holder.itemView.findViewById<BrandAwareCheckBox>(androidx.appcompat.R.id.checkbox)
                    checkBox.isChecked = holder.item.isChecked
                } else {
                    // Outside selection mode the item is forwarded without changing its checked
                    // flag.
                    holder.clickListener.onItemClick(holder.item)
                }
            }
            // The leaderboard row's userId is converted with toInt before it reaches
            // openUserProfile.
            5 -> target.let {
                (it as ChallengeLeaderboardUserItemViewHolder).navigator.openUserProfile((payload as ChallengeLeaderboardUserItem).userId.toInt())
            }
            // The target is the function passed to the tag-6 constructor; the holder's challenge
            // is read at click time and must be non-null then, or the !! throws
            // NullPointerException.
            6 -> target.let {
                (it as Function1<Challenge, Unit>).invoke((payload as ChallengeViewHolder).challenge!!)
            }
            // The item is wrapped in a ClubFinderListItemClicked event rather than passed to a
            // listener, so every subscriber to the subject receives it.
            7 -> target.let {
                val holder = it as ClubFinderListItemViewHolder
                val item = payload as ClubFinderListItem
                holder.let {
                    // The event goes through the static subject on ClubFinderBus.
                    ClubFinderBus.listItemClickedSubject.onNext(ClubFinderListItemClicked(item))
                }
            }
            // Here the target is the listener itself, not the adapter that owns it.
            8 -> target.let {
                (it as NoteOverviewAdapter.OnNoteOverviewItemClickedListener).onNoteOverviewItemClicked(payload as NoteOverViewNoteItem)
            }
            9 -> target.let {
                (it as ActiveConnectionsAdapter).listener.onConnectionClicked(payload as ConnectionListItem)
            }
            // The payload is the activity, and the clicked collection supplies the new filter;
            // e.g. a collection with isCreatedByMe true and goals with ids 3 and 5 selects the
            // created-by-me creator option and goal options 3 and 5, and clears every other
            // option.
            10 -> (target as WorkoutCollectionViewModel).let {
                (payload as WorkoutOverviewActivity).let { activity ->
                    val newWorkoutFilter = WorkoutFilter(
                        showOnlyCreatedByMe = it.isCreatedByMe,
                        goals = it.goals
                    )
                    // The presenter's filter is replaced as a whole, so no earlier user choice is
                    // merged into it.
                    activity.presenter.workoutFilter = newWorkoutFilter

                    // Sync the filter options' selection state with the new filter
                    activity.presenter.creatorOptions.forEach { option ->
                        option.isSelected = (option.uniqueId == CreatorFilterType.CREATED_BY_ME.id) && newWorkoutFilter.showOnlyCreatedByMe
                    }
                    // A goal option is selected only when some goal in the new filter has the same
                    // id; an empty goal list clears every goal option.
                    activity.presenter.goalOptions.forEach { option ->
                        option.isSelected = newWorkoutFilter.goals.any { goal -> goal.id == option.uniqueId }
                    }

                    // reloadData is called only after the filter and both option lists have been
                    // updated.
                    activity.presenter.reloadData()
                }
            }
            // The image passed on is the holder's item as it stands at click time.
            11 -> target.let {
                (it as WorkoutEditorImagesAdapter).clickListener.onImageClicked((payload as WorkoutEditorImagesAdapter.WorkoutImageViewHolder).item)
            }
            // The challenge given to the detail screen is the one fixed when this dispatcher was
            // built, sent through the card presenter's navigator.
            12 -> target.let {
                (it as ChallengeCard).presenter.navigator.openChallengeDetail(payload as Challenge)
            }
            // As with tag 3, a holder without a listener makes the click do nothing.
            13 -> target.let {
                (it as EventExploreCardAdapter.EventExploreItemViewHolder).listener?.onItemClick(payload as ScheduleEvent)
            }
            // The clicked device item goes to the results adapter's listener.
            14 -> target.let {
                (it as BLEDeviceScannerResultsAdapter).listener.onDeviceClick(payload as DeviceItem)
            }
            // The target is the dialog's listener interface, which receives the chosen install
            // model.
            15 -> target.let {
                (it as LimitedDeviceItemPickerDialog.OnListItemClickedListener).onItemClicked(payload as InstallAvailableForSwapJsonModel)
            }
            else -> SelectableOutlinedImageButton.onButtonClicked(target as SelectableOutlinedImageButton,
                payload as SelectableOutlinedImageButton.OnCheckChangedListener, view)
        }
    }

    /**
     * Each constructor fixes the tag its branch expects; tags 2 to 16 are each used by exactly one
     * constructor.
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
    /**
     * Tag 16 has no explicit branch and falls to else, which calls the static
     * SelectableOutlinedImageButton.onButtonClicked with the button, its listener and the clicked
     * view.
     */
    constructor(target: SelectableOutlinedImageButton, payload: SelectableOutlinedImageButton.OnCheckChangedListener) : this(16, target, payload)
    /**
     * Declared last but carries tag 6; the target may be any function taking a Challenge and is
     * invoked with the holder's challenge.
     */
    constructor(target: Function1<Challenge,Unit>, payload: ChallengeViewHolder) : this(6, target, payload)
}

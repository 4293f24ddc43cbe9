/*
 * Routes a CompoundButton's checked change to one of ten owner types, each with its own effect:
 * list callbacks, a bus event, presenter flags, modify mode, or enabling a button. Each public
 * constructor pairs one owner type with a fixed code, and onCheckedChanged casts the stored holder
 * back by that code. The constructor codes and the when branches must therefore stay in step, or a
 * cast will fail at click time.
 */
package training.details

import android.widget.CompoundButton
import velrato.android.common.extensions.disable
import velrato.android.common.extensions.enable
import velrato.android.common.presentation.widget.button.BrandAwareRoundedButton
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planheader.PlanHeaderViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanSelectDorteNorItemViewHolder
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchServiceItemViewHolder
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.EditIntakeActivity
import velrato.android.virtuagym.presentation.screen.coach.client.pro.view.ClubMemberProDetailActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.CovidConfirmationActivity
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryListItemView
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Forwards checked changes to the owner given at construction; [action] tells which kind of owner [holder] is.
 */
class ActivityCheckedChangeListener private constructor(
    private val action: Int,
    private val holder: Any,
) : CompoundButton.OnCheckedChangeListener {
    /**
     * Only the public constructors set action, so each branch's cast matches the type that its
     * constructor stored.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        when (action) {
            0 -> {
                val owner = holder as TrainingDetailsActivityItemViewHolder
                // The listener is optional; when it is null the change is dropped.
                owner.onCheckBoxChangedListener?.onCheckBoxChanged(owner.item, isChecked)
            }

            1 -> {
                val owner = holder as PlanHeaderViewHolder
                // isChecked is ignored here: toggleSelection flips the header's own selection
                // state rather than copying the box's state.
                owner.toggleSelection()
            }

            2 -> {
                val owner = holder as ActivityListItemViewHolder
                // The holder's item must be bound before the box can be toggled, or the !! throws.
                owner.onCheckBoxChangedListener?.onCheckBoxChanged(owner.item!!, isChecked)
            }

            3 -> {
                // The generic arguments are erased at runtime, so this cast only checks the raw
                // holder type.
                @Suppress("UNCHECKED_CAST") val owner = holder as CanSelectDorteNorItemViewHolder<ActivityListItem, DorteNorListItem<ActivityListItem>>
                owner.listener.onLinkedCheckBoxChanged(owner.item, isChecked)
            }

            4 -> {
                val owner = holder as ClubFinderSearchServiceItemViewHolder
                // Fails when the bus has not been injected yet
                owner.clubFinderBus
                // The row is identified by its adapter position, and the event goes out through
                // ClubFinderBus's shared subject rather than through the owner's bus instance.
                val serviceCheckChanged = owner.ServiceCheckChanged(owner.adapterPosition, isChecked)
                ClubFinderBus.serviceCheckChangedSubject.onNext(serviceCheckChanged)
            }

            5 -> {
                val owner = holder as EditIntakeActivity
                // Only the presenter flag changes; no view is updated from here.
                owner.presenter.checked = isChecked
            }

            6 -> {
                val owner = holder as ClubMemberProDetailActivity
                with(owner.presenter) {
                    // isPro is set first and then read back. Checking shows the date picker and
                    // hides save, while unchecking shows the error and brings save back.
                    isPro = isChecked
                    if (isPro) {
                        view.showProDatePicker()
                        view.hideSaveButton()
                    } else {
                        view.showProError()
                        view.showSaveButton()
                    }
                }
            }

            7 -> {
                val owner = holder as TrainingDetailsActivity
                with(owner.presenter) {
                    if (isChecked) {
                        // Checking enters modify mode, and unchecking exits it with 0L.
                        enterModifyMode()
                    } else {
                        exitModifyMode(0L)
                    }
                }
            }

            8 -> {
                val owner = holder as CovidConfirmationActivity
                if (isChecked) {
                    // The action button is enabled in the activity's accent colour only while the
                    // box is checked, and is disabled again when it is cleared.
                    owner.findViewById<BrandAwareRoundedButton>(R.id.action_button)
                        .enable(owner.accentColor.getColor())
                } else {
                    owner.findViewById<BrandAwareRoundedButton>(R.id.action_button).disable()
                }
            }

            else -> {
                val owner = holder as TrainingSummaryListItemView
                // The item's flag is updated before onCheckAction runs, so the callback receives
                // the item already holding the new state.
                owner.item.isChecked = isChecked
                owner.onCheckAction.invoke(owner.item)
            }
        }
    }

    /**
     * Codes 0 to 8 have their own branches; code 9 from the last constructor reaches the else
     * branch.
     */
    constructor(owner: TrainingDetailsActivityItemViewHolder) : this(0, owner)
    constructor(owner: PlanHeaderViewHolder) : this(1, owner)
    constructor(owner: ActivityListItemViewHolder) : this(2, owner)
    constructor(owner: CanSelectDorteNorItemViewHolder<*, *>) : this(3, owner)
    constructor(owner: ClubFinderSearchServiceItemViewHolder) : this(4, owner)
    constructor(owner: EditIntakeActivity) : this(5, owner)
    constructor(owner: ClubMemberProDetailActivity) : this(6, owner)
    constructor(owner: TrainingDetailsActivity) : this(7, owner)
    constructor(owner: CovidConfirmationActivity) : this(8, owner)
    constructor(owner: TrainingSummaryListItemView) : this(9, owner)
}

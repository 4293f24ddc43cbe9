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
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        when (action) {
            0 -> {
                val b = holder as TrainingDetailsActivityItemViewHolder
                b.onCheckBoxChangedListener?.onCheckBoxChanged(b.item, isChecked)
            }

            1 -> {
                val b = holder as PlanHeaderViewHolder
                b.toggleSelection()
            }

            2 -> {
                val b = holder as ActivityListItemViewHolder
                // Assumes the holder has an item bound before the box can change; a null item
                // throws here.
                b.onCheckBoxChangedListener?.onCheckBoxChanged(b.item!!, isChecked)
            }

            3 -> {
                @Suppress("UNCHECKED_CAST") val b = holder as CanSelectDorteNorItemViewHolder<ActivityListItem, DorteNorListItem<ActivityListItem>>
                b.listener.onLinkedCheckBoxChanged(b.item, isChecked)
            }

            4 -> {
                val b = holder as ClubFinderSearchServiceItemViewHolder
                // Fails when the bus has not been injected yet
                b.clubFinderBus
                // Carries the holder's adapter position, so it reflects where the row sits when
                // the box changes.
                val serviceCheckChanged = b.ServiceCheckChanged(b.adapterPosition, isChecked)
                ClubFinderBus.serviceCheckChangedSubject.onNext(serviceCheckChanged)
            }

            5 -> {
                val b = holder as EditIntakeActivity
                b.presenter.checked = isChecked
            }

            6 -> {
                val b = holder as ClubMemberProDetailActivity
                with(b.presenter) {
                    isPro = isChecked
                    // Setting the flag first means the view calls below follow the new value, not
                    // the old one.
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
                val b = holder as TrainingDetailsActivity
                with(b.presenter) {
                    if (isChecked) {
                        enterModifyMode()
                    } else {
                        // Unchecking leaves modify mode with 0L as the argument.
                        exitModifyMode(0L)
                    }
                }
            }

            8 -> {
                val b = holder as CovidConfirmationActivity
                if (isChecked) {
                    // Checked state paints the action button with the accent color; unchecked asks
                    // it to redraw its default.
                    b.findViewById<BrandAwareRoundedButton>(R.id.action_button)
                        .enable(b.accentColor.getColor())
                } else {
                    b.findViewById<BrandAwareRoundedButton>(R.id.action_button).disable()
                }
            }

            else -> {
                val b = holder as TrainingSummaryListItemView
                // The item's flag is set before the callback runs, so the callback sees the new
                // state.
                b.item.isChecked = isChecked
                b.onCheckAction.invoke(b.item)
            }
        }
    }

    /**
     * Each constructor fixes the action code that onCheckedChanged casts back from, so the code
     * and holder type always match.
     */
    constructor(b: TrainingDetailsActivityItemViewHolder) : this(0, b)
    constructor(b: PlanHeaderViewHolder) : this(1, b)
    constructor(b: ActivityListItemViewHolder) : this(2, b)
    constructor(b: CanSelectDorteNorItemViewHolder<*, *>) : this(3, b)
    constructor(b: ClubFinderSearchServiceItemViewHolder) : this(4, b)
    constructor(b: EditIntakeActivity) : this(5, b)
    constructor(b: ClubMemberProDetailActivity) : this(6, b)
    constructor(b: TrainingDetailsActivity) : this(7, b)
    constructor(b: CovidConfirmationActivity) : this(8, b)
    constructor(b: TrainingSummaryListItemView) : this(9, b)
}

/*
 * Drives one linked-activities group row: it wires header, overlay and drag-handle input, answers
 * swipe and action-mode queries from the group's state, and animates entering and leaving action
 * mode. The delegate adapter sets item and adapter during bind, and both are lateinit, so any
 * method that reads them needs a prior bind. Entering or leaving action mode enables a 200 ms
 * CHANGING layout transition on the container and forwards the change to laid-out child holders
 * when the first child uses ADVANCED density. It then animates the header's action_container. When
 * that header transition ends, CHANGING is switched off again so ordinary binds do not animate.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem.linked

import android.animation.LayoutTransition
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.confirmation.view.SwitchingTouchListener
import velrato.android.common.presentation.widget.recyclerview.selectable.SelectableViewHolder
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DisplayDensity
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.ActivityDiaryDayDorteNorListeners
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolderBuilder
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsAdapter
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityActionModeViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.SwipeableViewHolder
import velrato.android.virtuagym.pro.lasalle45.R
import app.dortenor.ui.LinkedActivityCheckClickListener
import training.details.TrainingDetailsLongClickListener
import kotlinx.android.synthetic.main.view_holder_training_details_linked_list_item.view.*

class TrainingDetailsDorteNorItemViewHolder(
    itemView: View,
    val viewHolderBuilder: TrainingDetailsActivityItemViewHolderBuilder,
    val listeners: ActivityDiaryDayDorteNorListeners<ActivityDiaryDayItem, DorteNorDiaryDayListItem>,
    val selector: CanSelectDorteNorItemViewHolder<ActivityDiaryDayItem, DorteNorDiaryDayListItem>
) : CanMoveActivityItemViewHolder(itemView),
    ActivityActionModeViewHolder,
    SwipeableViewHolder,
    SelectableViewHolder {

    companion object {
        /**
         * Index of the group's first child, whose density and timestamp decide child forwarding
         * and swipe eligibility.
         */
        const val POSITION_ZERO = 0
    }

    // Assigned on every bind; reading it before the first bind throws
    // UninitializedPropertyAccessException.
    lateinit var item: DorteNorDiaryDayListItem
    // Set by the delegate adapter the first time a non-skipped bind finds the nested list without
    // an adapter.
    lateinit var adapter: TrainingDetailsAdapter

    init {
        // Listeners are attached once, when the holder is created, and are given the holder itself
        // rather than a group.
        itemView.linked_activities_action_mode_overlay.setOnClickListener(
            LinkedActivityCheckClickListener(
                this,
                POSITION_ZERO
            )
        )
        itemView.linked_activities_drag_handler.setOnTouchListener(SwitchingTouchListener(this))
        itemView.header.setOnClickListener(LinkedActivityCheckClickListener(this, 1))
        itemView.header.setOnLongClickListener(TrainingDetailsLongClickListener(this))
    }

    override fun isDefaultActionMode(): Boolean = item.actionMode == ActivityDiaryDayItem.ActionMode.DEFAULT
    // Needs DEFAULT mode and the first child's timestamp, reduced by startOfDay, to be no earlier
    // than Timestamp.today(). An empty items list, or a null activity or timestamp on that child,
    // throws instead of returning false.
    override fun canSwipe(): Boolean = item.actionMode == ActivityDiaryDayItem.ActionMode.DEFAULT && item.items[POSITION_ZERO].activity!!.timestamp!!.startOfDay() >= Timestamp.today()

    override fun onItemLifted() {
        // While dragged, the nested list is hidden and the row is scaled to 95%; onItemReleased
        // undoes both.
        itemView.list.setGone()
        scaleItem(0.95f)
    }

    override fun onItemReleased() {
        itemView.list.setVisible()
        scaleItem(1f)
    }

    override fun onActionModeEntered() {
        configureContainerTransitions()
        // Clearing skipUpdate lets the next bind redraw this row in the new mode.
        item.skipUpdate = false
        // Only children with a laid-out holder are reached: findViewHolderForAdapterPosition
        // returns null for the others, and the nullable cast lets those through to the safe call.
        if (item.items[POSITION_ZERO].displayDensity == DisplayDensity.ADVANCED) {
            (0 until item.items.size).forEach {
                (itemView.list.findViewHolderForAdapterPosition(it) as TrainingDetailsActivityItemViewHolder?)?.onActionModeEntered()
            }
        }
        updateActionModeViews()

        // Runs for 200 ms, matching the container's CHANGING duration, and switches CHANGING off
        // again when it ends.
        val transition = AutoTransition().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            duration = 200L
            addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    disableContainerTransitions()
                }

                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionStart(transition: Transition) {}
            })
        }

        val constraintLayout = itemView.header
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.setVisibility(R.id.action_container, ConstraintSet.VISIBLE)
        // beginDelayedTransition must come before applyTo, so the transition records the header
        // layout before action_container becomes visible.
        TransitionManager.beginDelayedTransition(constraintLayout, transition)
        constraintSet.applyTo(constraintLayout)
    }

    override fun onActionModeExited() {
        configureContainerTransitions()
        item.skipUpdate = false
        // These controls are hidden directly; only the collapse of action_container goes through
        // the ConstraintSet transition below.
        itemView.linked_activities_action_mode_overlay.setGone()
        itemView.linked_activities_drag_handler.setGone()
        itemView.linked_activities_checkbox.setGone()
        if (item.items[POSITION_ZERO].displayDensity == DisplayDensity.ADVANCED) {
            (0 until item.items.size).forEach {
                (itemView.list.findViewHolderForAdapterPosition(it) as TrainingDetailsActivityItemViewHolder?)?.onActionModeExited()
            }
        }

        val constraintLayout = itemView.header
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.setVisibility(R.id.action_container, ConstraintSet.GONE)
        val transition = AutoTransition().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            duration = 200L
            addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    disableContainerTransitions()
                }

                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionStart(transition: Transition) {}
            })
        }

        TransitionManager.beginDelayedTransition(constraintLayout, transition)
        constraintSet.applyTo(constraintLayout)
    }

    fun disableContainerTransitions() {
        itemView.container.layoutTransition?.disableTransitionType(LayoutTransition.CHANGING)
    }

    // Creates the LayoutTransition on first use and leaves only CHANGING enabled at 200 ms, so
    // children appearing or disappearing in the container are not animated, only size changes.
    fun configureContainerTransitions() {
        if (itemView.container.layoutTransition == null) {
            itemView.container.layoutTransition = LayoutTransition()
        }
        itemView.container.layoutTransition.setDuration(LayoutTransition.CHANGING, 200)
        itemView.container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        itemView.container.layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        itemView.container.layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING)
        itemView.container.layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
        itemView.container.layoutTransition.disableTransitionType(LayoutTransition.APPEARING)
    }

    // Called from bind for non-DEFAULT modes and from onActionModeEntered. The overlay is always
    // shown; SELECT adds the checkbox and binds the selector, REORDER swaps the checkbox for the
    // drag handle, and other modes change nothing more.
    fun updateActionModeViews() {
        itemView.linked_activities_action_mode_overlay.setVisible()
        when (item.actionMode) {
            ActivityDiaryDayItem.ActionMode.SELECT -> {
                itemView.linked_activities_checkbox.setVisible()
                selector.bind(item)
            }
            ActivityDiaryDayItem.ActionMode.REORDER -> {
                itemView.linked_activities_checkbox.setGone()
                itemView.linked_activities_drag_handler.setVisible()
            }
            else -> {
            }
        }
    }

    override fun onViewRecycled() {
        // Pairs with the selector.bind calls made during bind and in SELECT mode.
        selector.unbind()
    }
}

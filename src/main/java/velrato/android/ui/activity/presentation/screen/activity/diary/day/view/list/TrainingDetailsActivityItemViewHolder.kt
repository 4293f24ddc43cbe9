/*
 * View holder whose init injects its loaders and wires the click listeners once. Each listener
 * reads the current item field when it fires, so it follows rebinds. bind stores the item and,
 * unless told to skip, fills the title, subtitle, thumbnail, done icon and note. It ends by
 * entering or leaving action mode according to the item's mode. The touch helper callback asks
 * canSwipe and calls the lift and release hooks around a drag.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.detail.view.DetailClickListener
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DisplayDensity
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityActionModeViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.SwipeableViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanMoveActivityItemViewHolder
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

// A diary row of one activity: thumbnail (tap marks it done), title, and in the advanced density
// the note under it; in action mode the selection checkbox or the drag handle.
class TrainingDetailsActivityItemViewHolder(
    itemView: View,
    val builder: TrainingDetailsActivityItemViewHolderBuilder
) : CanMoveActivityItemViewHolder(itemView), ActivityActionModeViewHolder, SwipeableViewHolder {

    companion object {
        const val NO_OP_MARKER = 0
    }

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var durationFormatter: DurationFormatter

    /**
     * Set by bind. The click listeners and the action mode checks read it, so any of them running
     * before the first bind throw UninitializedPropertyAccessException.
     */
    lateinit var item: ActivityDiaryDayItem

    val onLongClickedListener get() = builder.onLongClickedListener
    val onCheckBoxChangedListener get() = builder.onActivityCheckedListener

    /**
     * Looked up again on every access, using the appcompat checkbox id from the row layout.
     */
    private val checkbox: BrandAwareCheckBox
        get() = itemView.findViewById(androidx.appcompat.R.id.checkbox)

    init {
        InjectorActivityUI.viewComponent(itemView).injectTrainingDetailsActivityItemViewHolder(this)
        // The item is read when the click fires, not at init, so the click acts on the item bound
        // last.
        itemView.setOnClickListener { builder.onItemClickedListener?.onItemClicked(item) }
        itemView.setOnLongClickListener {
            // Returning false when no listener is set leaves the long press unconsumed.
            onLongClickedListener?.onItemLongClicked(item)
            onLongClickedListener != null
        }
        itemView.findViewById<View>(R.id.thumbnail).setOnClickListener { builder.onThumbnailClickedListener?.onThumbnailClicked(item) }
        itemView.findViewById<View>(R.id.details).setOnClickListener(DetailClickListener.TRAINING_DETAILS)
    }

    fun getListItem(): ActivityDiaryDayItem = item

    fun bind(item: ActivityDiaryDayItem) {
        // Stored before the skip check, so clicks and swipes refer to the new item even when its
        // views are left as they were.
        this.item = item
        if (item.skipUpdate) return
        itemView.findViewById<TextView>(R.id.title).text = item.title
        itemView.findViewById<TextView>(R.id.subtitle).text = item.subtitle
        val thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)
        // thumbnailResId is shown when the image fails to load.
        imageLoader.loadThumbnail(item.thumbnailUrl, ImageQualityPath.ACTIVITY_THUMB_180_180)
            .error(item.thumbnailResId)
            .intoView(thumbnail)
        val done = itemView.findViewById<View>(R.id.done_icon)
        if (item.isDone) done.setVisible() else done.setGone()
        val details = itemView.findViewById<TextView>(R.id.details)
        // A non-empty personal note wins; otherwise the coach note is used, which may itself be
        // null or empty.
        val note = item.activity?.personalNote?.takeUnless { it.isEmpty() } ?: item.activity?.coachNote
        // Only the advanced density shows the note; for example, a coach note under DEFAULT stays
        // hidden.
        if (item.displayDensity == DisplayDensity.ADVANCED && !note.isNullOrEmpty()) {
            details.text = note
            details.setVisible()
        } else {
            details.setGone()
        }
        // Runs on every bind, because a recycled holder may still show the checkbox or drag handle
        // of an earlier item.
        if (item.actionMode == ActivityDiaryDayItem.ActionMode.DEFAULT) onActionModeExited() else onActionModeEntered()
    }

    override fun isDefaultActionMode(): Boolean = item.actionMode == ActivityDiaryDayItem.ActionMode.DEFAULT

    /**
     * Swiping is allowed only in default mode, for completable items dated today or later.
     * Example: an activity from yesterday has isBefore(today) true, so it cannot be swiped. A null
     * activity or timestamp gives null, which is not false, so it cannot be swiped either.
     */
    override fun canSwipe(): Boolean = isDefaultActionMode() && item.isCompletable() &&
        item.activity?.timestamp?.startOfDay()?.isBefore(Timestamp.today()) == false

    override fun onActionModeEntered() {
        val handle = itemView.findViewById<View>(R.id.drag_handler)
        // The old listener is removed before isChecked is set, so restoring the saved state does
        // not report a change back.
        checkbox.setOnCheckedChangeListener(null)
        // Null options count as allowed; only an explicit false hides the checkbox.
        if (item.actionMode == ActivityDiaryDayItem.ActionMode.SELECT && builder.options?.canSelect != false) {
            checkbox.isChecked = item.isSelected
            checkbox.setVisible()
            // The new state goes into the item first, so a later rebind shows it, and only then is
            // the listener told.
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                item.isSelected = isChecked
                onCheckBoxChangedListener?.onCheckBoxChanged(item, isChecked)
            }
        } else {
            checkbox.setGone()
        }
        // The handle follows the same rule: it shows only in REORDER mode, unless options
        // explicitly forbid it.
        if (item.actionMode == ActivityDiaryDayItem.ActionMode.REORDER && builder.options?.canReorder != false) handle.setVisible() else handle.setGone()
    }

    override fun onActionModeExited() {
        checkbox.setOnCheckedChangeListener(null)
        checkbox.setGone()
        itemView.findViewById<View>(R.id.drag_handler).setGone()
    }

    override fun onItemLifted() {
        // Shrinks the row to 95% while it is being dragged; onItemReleased restores it to full
        // size.
        scaleItem(0.95f)
    }

    override fun onItemReleased() {
        scaleItem(1f)
    }
}

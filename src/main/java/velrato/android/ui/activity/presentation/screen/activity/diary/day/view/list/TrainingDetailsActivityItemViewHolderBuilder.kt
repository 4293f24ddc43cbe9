package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list

import android.view.View
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolderBuilder

// Builds the diary rows of single activities; any listener may be left out.
class TrainingDetailsActivityItemViewHolderBuilder(
    val onLongClickedListener: OnLongClickedListener?,
    val onThumbnailClickedListener: OnThumbnailClickedListener?,
    val onActivityCheckedListener: ActivityListItemViewHolderBuilder.OnCheckBoxChangedListener?,
    val options: Options?
) : ActivityListItemViewHolderBuilder<ActivityDiaryDayItem>() {

    interface OnLongClickedListener {
        fun onItemLongClicked(item: ActivityDiaryDayItem)
    }

    interface OnThumbnailClickedListener {
        fun onThumbnailClicked(item: ActivityDiaryDayItem)
    }

    // Whether the row shows the drag handle and the selection checkbox in action mode.
    class Options(val canReorder: Boolean, val canSelect: Boolean)

    override fun build(view: View): TrainingDetailsActivityItemViewHolder =
        TrainingDetailsActivityItemViewHolder(view, this)
}

package training.details

import android.view.View
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolder

class TrainingDetailsItemClickListener(
    private val holder: TrainingDetailsActivityItemViewHolder,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Code 0 means the thumbnail and opens editing; any other code is a plain row click.
        when (action) {
            0 -> holder.thumbnailClickedListener?.onEditActivityClicked(holder.item)

            else -> holder.itemClickedListener?.onActivityClicked(holder.item)
        }
    }
}

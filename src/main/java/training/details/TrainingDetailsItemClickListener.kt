/*
 * Handles clicks on a training details list row: action 0 reports a thumbnail click and any other
 * code an item click. Both pass the holder's current item to optional listeners on its builder.
 */
package training.details

import android.view.View
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolder

class TrainingDetailsItemClickListener(
    private val holder: TrainingDetailsActivityItemViewHolder,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> holder.builder.onThumbnailClickedListener?.onThumbnailClicked(holder.item)

            else -> holder.builder.onItemClickedListener?.onItemClicked(holder.item)
        }
    }
}

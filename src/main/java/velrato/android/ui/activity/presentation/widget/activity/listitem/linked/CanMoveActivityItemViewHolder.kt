package velrato.android.ui.activity.presentation.widget.activity.listitem.linked

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// A row that the user can pick up and drag to another position.
abstract class CanMoveActivityItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun onItemLifted()

    abstract fun onItemReleased()

    open fun onViewRecycled() {}

    fun scaleItem(scale: Float) {
        itemView.animate().scaleX(scale).scaleY(scale).setDuration(150L).start()
    }
}

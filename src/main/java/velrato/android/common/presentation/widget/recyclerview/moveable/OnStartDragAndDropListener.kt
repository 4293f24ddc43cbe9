/*
 * Receives requests to start dragging a row's view holder.
 */
package velrato.android.common.presentation.widget.recyclerview.moveable

import androidx.recyclerview.widget.RecyclerView

interface OnStartDragAndDropListener {
    fun startActivityDrag(viewholder: RecyclerView.ViewHolder?)
}

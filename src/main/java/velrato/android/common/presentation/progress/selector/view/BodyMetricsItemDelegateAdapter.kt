/*
 * Binds each metric row with its name, its check box state and a touch listener on the drag handle
 * that starts a drag through touchHelper. The holder keeps the bound item, and the check-change
 * listener is given both the holder and this delegate.
 */
package velrato.android.common.presentation.progress.selector.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.listeners.checked.ItemCheckedChangeListener
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.progress.selector.model.BodyMetricsListItem
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Rows of body metrics with a check box; a row is dragged by its handle through touchHelper.
 */
class BodyMetricsItemDelegateAdapter(val listener: BodyMetricsAdapter.Listener) : ViewTypeDelegateAdapter {

    /**
     * Assigned from outside after construction; while it is null, pressing the handle starts no
     * drag.
     */
    var touchHelper: ItemTouchHelper? = null

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_body_metrics_item, parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        holder.item = item as BodyMetricsListItem
        holder.itemView.findViewById<TextView>(R.id.name).text = item.bodyMetrics.name
        val checkBox = holder.itemView.findViewById<BrandAwareCheckBox>(R.id.checkbox)
        // The old listener is removed first, so setting isChecked on a recycled row reports no
        // change the user did not make.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = item.isSelected
        checkBox.isEnabled = true
        // A new listener is attached only after the state is set, so only later user taps reach
        // it.
        checkBox.setOnCheckedChangeListener(ItemCheckedChangeListener(holder, this))
        // Starts the drag on the first touch of the handle, with no long press. Returning false
        // leaves the event to other handlers.
        holder.itemView.findViewById<View>(R.id.drag_handle).setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper?.startDrag(holder)
            false
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set on every bind, before the check listener is attached.
         */
        lateinit var item: BodyMetricsListItem
    }
}

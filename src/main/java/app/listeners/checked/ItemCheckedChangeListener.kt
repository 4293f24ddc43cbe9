/*
 * One checked-change listener shared by four list adapters. Each public constructor stores an
 * action code with an adapter and its item or holder, and onCheckedChanged casts them back by that
 * code before passing the new checked state to the adapter's listener. The argument order differs
 * between constructors: first holds the item or holder for codes 0 and 1, but the adapter for
 * codes 2 and 3.
 */
package app.listeners.checked

import android.widget.CompoundButton
import androidx.appcompat.R
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailListItem
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailListItemDelegateAdapter
import velrato.android.common.presentation.progress.selector.view.BodyMetricsItemDelegateAdapter
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsAdapter
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionDeviceItemDelegateAdapter

class ItemCheckedChangeListener : CompoundButton.OnCheckedChangeListener {

    // action tells which pair of objects first and second hold
    private constructor(action: Int, first: Any, second: Any) {
        this.action = action
        this.first = first
        this.second = second
    }

    constructor(item: ProgressDetailListItem, adapter: ProgressDetailListItemDelegateAdapter) : this(0, item, adapter)

    constructor(holder: BodyMetricsItemDelegateAdapter.ViewHolder, adapter: BodyMetricsItemDelegateAdapter) : this(1, holder, adapter)

    constructor(adapter: HabitSettingsAdapter, holder: HabitSettingsAdapter.ViewHolder) : this(2, adapter, holder)

    constructor(adapter: ConnectionDeviceItemDelegateAdapter, holder: ConnectionDeviceItemDelegateAdapter.ViewHolder) : this(3, adapter, holder)

    val action: Int
    val first: Any
    val second: Any

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when(action) {
            0 -> {
                val item = this.first as ProgressDetailListItem
                val adapter = this.second as ProgressDetailListItemDelegateAdapter
                // The item's selection is updated before the listener runs, so onItemClicked
                // already sees the new state.
                item.isSelected = isChecked
                adapter.listener.onItemClicked(item)
            }
            1 -> {
                val holder = this.first as BodyMetricsItemDelegateAdapter.ViewHolder
                val adapter = this.second as BodyMetricsItemDelegateAdapter
                // The row's checkbox is disabled before the listener is told, so further taps on
                // it are ignored while it stays disabled.
                holder.itemView.findViewById<BrandAwareCheckBox>(R.id.checkbox).isEnabled = false
                val listener = adapter.listener
                val item = holder.item
                listener.onItemCheckedChanged(item, isChecked)
            }
            2 -> {
                val adapter = this.first as HabitSettingsAdapter
                val holder = this.second as HabitSettingsAdapter.ViewHolder
                val listener = adapter.listener
                val item = holder.item
                listener.onItemCheckedChanged(item, isChecked)
            }
            else -> {
                val adapter = this.first as ConnectionDeviceItemDelegateAdapter
                val holder = this.second as ConnectionDeviceItemDelegateAdapter.ViewHolder
                adapter.listener.onEnabledChanged(holder.item, isChecked)
            }
        }
    }
}

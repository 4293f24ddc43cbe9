/*
 * Binds a logged metric row: a relative or localized date, the formatted value, and a checkbox
 * when the item is editable. Checking the box writes isSelected on the item and reports the item
 * through Listener.onItemClicked. Tapping the row toggles the box, which takes the same path.
 */
package velrato.android.common.presentation.progress.detail.view.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.extensions.inflate
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.progress.detail.model.BodyMetricValueUnitFormatter
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ProgressDetailListItemDelegateAdapter(val listener: ProgressDetailListItemDelegateAdapter.Listener) : ViewTypeDelegateAdapter {
    interface Listener {
        fun onItemClicked(item: ProgressDetailListItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.view_holder_progress_detail_list_item))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val viewHolder = holder as ViewHolder
        val itemToBeDecorated = item as ProgressDetailListItem

        // Today and yesterday use string resources. Other dates use the localized day-month
        // format, with the year appended in parentheses when it is not the current year.
        val dateText = with (itemToBeDecorated.bodyMetric.timestamp) {
            when {
                isToday() -> viewHolder.itemView.resources.getString(R.string.today)
                isYesterday() -> viewHolder.itemView.resources.getString(R.string.yesterday)
                else -> {
                    val dateFormat = viewHolder.dateFormatter.formatLocalizedDate(DateFormatter.DateFormat._JANUARY_1, this)
                    if (!this.isCurrentYear()) {
                        "$dateFormat (${this.getYear()})"
                    } else {
                        dateFormat
                    }
                }
            }
        }

        viewHolder.date.text = dateText
        viewHolder.value.text = viewHolder.bodyMetricValueUnitFormatter.formatValue(itemToBeDecorated.bodyMetric, itemToBeDecorated.definition)

        // The old listener is removed first so that setting isChecked for this item does not fire
        // the callback left by the holder's previous item.
        viewHolder.checkbox.setOnCheckedChangeListener(null)
        viewHolder.checkbox.isChecked = itemToBeDecorated.isSelected
        // The lambda captures this item, so a recycled holder always reports the item it was last
        // bound to.
        viewHolder.checkbox.setOnCheckedChangeListener { _, isChecked ->
            itemToBeDecorated.isSelected = isChecked
            listener.onItemClicked(itemToBeDecorated)
        }

        viewHolder.checkbox.visibility = if (itemToBeDecorated.editable) View.VISIBLE else View.GONE
        // setOnClickListener marks the view clickable, so isClickable is set afterwards so that
        // non-editable rows ignore taps.
        viewHolder.itemView.setOnClickListener { viewHolder.checkbox.toggle() }
        viewHolder.itemView.isClickable = itemToBeDecorated.editable
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val date: TextView = itemView.findViewById<View>(R.id.date) as TextView
        val value: TextView = itemView.findViewById<View>(R.id.value) as TextView
        /**
         * The checkbox id comes from the appcompat R class, not the app's own.
         */
        val checkbox: BrandAwareCheckBox = itemView.findViewById<View>(androidx.appcompat.R.id.checkbox) as BrandAwareCheckBox

        @Inject
        lateinit var dateFormatter: DateFormatter
        @Inject
        lateinit var bodyMetricValueUnitFormatter: BodyMetricValueUnitFormatter

        init {
            // Fills the lateinit formatters that onBindViewHolder relies on.
            CommonInjector.getViewComponent(itemView).injectProgressDetailListItemViewHolder(this)
        }
    }
}

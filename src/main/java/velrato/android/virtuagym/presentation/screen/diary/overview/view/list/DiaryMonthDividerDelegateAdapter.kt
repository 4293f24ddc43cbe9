/*
 * Binds a month divider row with a label showing the long month name from the item's timestamp.
 * The year is added after a space only when the timestamp is not in the current year. The holder
 * keeps the bound item.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryMonthDividerItem
import velrato.android.virtuagym.pro.lasalle45.R

class DiaryMonthDividerDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_labeled_divider)
        return ViewHolder(view)
    }

    /**
     * The casts throw ClassCastException if this delegate gets another holder or item type. The
     * label is rebuilt on every bind, so a recycled holder never keeps an old year suffix.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        item as DiaryMonthDividerItem
        holder.item = item
        var label: String = DateUtils.getMonthString(holder.item.timestamp.getMonth(), DateUtils.LENGTH_LONG)
        if (!holder.item.timestamp.isCurrentYear()) {
            label += " " + holder.item.timestamp.getYear()
        }
        holder.itemView.findViewById<TextView>(R.id.label).text = label
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var item: DiaryMonthDividerItem
    }
}

/*
 * Binds the action options to list rows, one row per enum value. Rows are matched across list
 * updates by `technicalName`. The adapter hands its `listener` to each view holder when the holder
 * is created. Each bind then wires the row's click to report its current option.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.filter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.createItemDiffCallback
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Items count as the same row when their technicalName matches.
 */
class CalendarActionsOptionAdapter @Inject constructor() : ListAdapter<CalendarActionsOptionItem, RecyclerView.ViewHolder>(
        createItemDiffCallback { old, new ->
            old.technicalName == new.technicalName
        }
) {

    // Must be set before the first view holder is created, because onCreateViewHolder reads it
    // without a null check.
    lateinit var listener: ViewHolder.Listener

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) = (holder as ViewHolder).bind(getItem(position))

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_bottom_sheet_calendar_action)

        return ViewHolder(view, listener)
    }

    class ViewHolder(
            view: View,
            private val listener: Listener
    ) : RecyclerView.ViewHolder(view) {

        fun bind(option: CalendarActionsOptionItem) {
            val description = option.descriptionResId

            itemView.findViewById<TextView>(R.id.description).text = itemView.resources.getString(description)

            val iconResId = option.iconResId
            itemView.findViewById<BrandAwareImageView>(androidx.media.R.id.icon).setImageResource(iconResId)

            // The handler is set again on every bind, so a recycled holder reports the option it
            // shows now and not the one it showed before.
            itemView.findViewById<ConstraintLayout>(R.id.root).setOnClickWithDefaultDelay {
                listener.onOptionClicked(option)
            }
        }

        interface Listener {
            fun onOptionClicked(option: CalendarActionsOptionItem)
        }
    }
}

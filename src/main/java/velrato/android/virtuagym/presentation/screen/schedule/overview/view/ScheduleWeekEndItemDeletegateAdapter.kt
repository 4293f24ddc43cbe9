/*
 * Shows a fixed week-end row: a flat-button layout whose text is always the schedule_week_end_info
 * string. Its button background forwards clicks to the WeekEndItemListener given at construction.
 * The bound ListItem is never read, so every such row looks and acts the same.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setOnClickWithDelay
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.widget.image.RoundedCornersImageView
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.virtuagym.pro.lasalle45.R

class ScheduleWeekEndItemDeletegateAdapter(
    private val listener: ViewHolder.WeekEndItemListener
) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(
            parent.inflate(R.layout.view_holder_flat_button),
            listener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val weekEndViewHolder = holder as ViewHolder

        val textView: BrandAwareTextView = weekEndViewHolder.itemView.findViewById(R.id.button_text)
        val buttonBckg: RoundedCornersImageView = weekEndViewHolder.itemView.findViewById(R.id.button)

        textView.setText(R.string.schedule_week_end_info)

        // The click listener is reattached on every bind with 1500 passed as the delay argument,
        // and the lambda returns the Unit result of onClick.
        buttonBckg.setOnClickWithDelay(
            {
                return@setOnClickWithDelay weekEndViewHolder.listener.onClick()
            },
            1500
        )
    }

    /**
     * Stores only the listener, exposed so that onBindViewHolder can reach it from a recycled
     * holder.
     */
    class ViewHolder(
        view: View,
        val listener: WeekEndItemListener
    ) : RecyclerView.ViewHolder(view) {

        fun interface WeekEndItemListener {
            fun onClick()
        }
    }
}

/*
 * Delegate for single activity rows: creation inflates the row layout and leaves the wiring to the
 * builder, and binding casts the holder and item to the diary types.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.virtuagym.pro.lasalle45.R

class TrainingDetailsDelegateAdapter(val viewHolderBuilder: TrainingDetailsActivityItemViewHolderBuilder) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        viewHolderBuilder.build(parent.inflate(R.layout.view_holder_training_details_activity_item))

    /**
     * The casts throw ClassCastException if this delegate is registered under a view type that
     * other items or holders use.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        (holder as TrainingDetailsActivityItemViewHolder).bind(item as ActivityDiaryDayItem)
    }
}

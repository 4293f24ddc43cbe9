/*
 * DiffUtil rules for client rows: an equal clubMemberId, two nulls included, means the same row.
 * That row counts as unchanged only when the clients are equal and isChecked matches.
 */
package velrato.android.virtuagym.presentation.adapter.clientlist.view

import androidx.recyclerview.widget.DiffUtil
import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem

class CoachClientListItemDiffItemCallback : DiffUtil.ItemCallback<CoachClientListItem>() {
    override fun areItemsTheSame(oldItem: CoachClientListItem, newItem: CoachClientListItem) = oldItem.clubMemberId == newItem.clubMemberId

    override fun areContentsTheSame(oldItem: CoachClientListItem, newItem: CoachClientListItem) =
        oldItem.coachClient == newItem.coachClient && oldItem.isChecked == newItem.isChecked
}

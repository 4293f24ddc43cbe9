/*
 * DiffUtil treats two challenges as the same row when their ids match, and as unchanged only when
 * they are also equal by equals.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import androidx.recyclerview.widget.DiffUtil

import velrato.android.virtuagym.domain.model.challenge.Challenge

class ChallengeDifCallback : DiffUtil.ItemCallback<Challenge>() {
    override fun areItemsTheSame(oldItem: Challenge, newItem: Challenge): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Challenge, newItem: Challenge): Boolean {
        return oldItem == newItem
    }
}

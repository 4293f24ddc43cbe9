/*
 * Renders a list of club member credit changes in a RecyclerView. Each row shows the change (or an
 * infinity sign for unlimited entries) in a colour for its direction, a line with the remaining
 * credits and the date, the entry's name and its note. onCreateViewHolder wraps each inflated row
 * in ClubMemberCreditHistoryItemViewHolder, and onBindViewHolder casts back to that type to reach
 * formatTimestamp, so the two must stay paired. Rows come from the public items field; assigning
 * it does not notify the RecyclerView.
 */
package velrato.android.virtuagym.presentation.screen.coach.credit.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItem
import velrato.android.common.extensions.inflate
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.GraphTextColors
import velrato.android.virtuagym.pro.lasalle45.R

class ClubMemberCreditHistoryItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder; it starts empty, so no rows appear
     * until it is assigned.
     */
    var items: List<ClubMemberCreditHistoryItem> = emptyList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val memberCreditHistoryItem = items[position]
        // The cast holds only because onCreateViewHolder creates nothing but this holder type; any
        // other holder would throw ClassCastException here.
        val clubMemberCreditHistoryItemViewHolder = holder as ClubMemberCreditHistoryItemViewHolder

        // Unlimited entries ignore the amount: the change shows an infinity sign in the primary
        // text colour, and the update line holds only the date with no remaining count.
        if (memberCreditHistoryItem.unlimited) {
            clubMemberCreditHistoryItemViewHolder.itemView.findViewById<TextView>(R.id.change).text = "\u221E"
            GraphTextColors.setTextColorFromResource(clubMemberCreditHistoryItemViewHolder.itemView, R.color.fg_text_primary, clubMemberCreditHistoryItemViewHolder.itemView.findViewById<TextView>(R.id.change))
            clubMemberCreditHistoryItemViewHolder.itemView.findViewById<TextView>(R.id.update_text).text = clubMemberCreditHistoryItemViewHolder.formatTimestamp(memberCreditHistoryItem)
        } else {
            val amount = memberCreditHistoryItem.amount
            // These defaults cover zero and negative amounts, so -3 shows "-3" and 0 shows "0",
            // both in the decrease colour; only amounts above zero switch colour.
            var colorRes = R.color.credit_modification_decrease
            var sign = "" + amount

            if (amount > 0) {
                colorRes = R.color.credit_modification_increase
                // Positive values get an explicit plus, so 5 becomes "+5"; negatives already carry
                // their minus from the string conversion.
                sign = "+$amount"
            }

            clubMemberCreditHistoryItemViewHolder.itemView.findViewById<TextView>(R.id.change).text = sign
            GraphTextColors.setTextColorFromResource(clubMemberCreditHistoryItemViewHolder.itemView, colorRes, clubMemberCreditHistoryItemViewHolder.itemView.findViewById<TextView>(R.id.change))

            // The remaining count is passed twice: once to pick the plural form and once as a
            // format argument, followed by the formatted date.
            clubMemberCreditHistoryItemViewHolder.itemView.findViewById<TextView>(R.id.update_text).text = clubMemberCreditHistoryItemViewHolder.itemView.resources.getQuantityString(
                R.plurals.club_member_credit_remaining_on,
                memberCreditHistoryItem.creditsRemaining,
                memberCreditHistoryItem.creditsRemaining,
                clubMemberCreditHistoryItemViewHolder.formatTimestamp(memberCreditHistoryItem)
            )
        }

        clubMemberCreditHistoryItemViewHolder.itemView.findViewById<AppCompatTextView>(R.id.name).text = memberCreditHistoryItem.name

        clubMemberCreditHistoryItemViewHolder.itemView.findViewById<TextView>(R.id.note).text = memberCreditHistoryItem.note
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_credit_history_item)

        return ClubMemberCreditHistoryItemViewHolder(view)
    }

    override fun getItemCount(): Int = items.size
}

/*
 * Renders each credit as a row with an amount and a name inside a RecyclerView. The caller assigns
 * credits and must notify the adapter itself, because the property does nothing else on
 * assignment. Binding stores the credit on its holder and attaches a row click only when a
 * listener was passed in.
 */
package velrato.android.virtuagym.presentation.widget.card.productscard.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.common.extensions.inflate
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_holder_club_member_product_card_credit_item.view.*

class ClubMemberCreditItemAdapter(
    private val listener: OnClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnClickListener {
        fun onItemClick(credit: ClubMemberCredit)
    }

    var credits: List<ClubMemberCredit> = listOf()

    override fun getItemCount() = credits.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_club_member_product_card_credit_item)
        return ViewHolder(view, listener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as ClubMemberCreditItemAdapter.ViewHolder).run {
            // The click lambda reads credit from the holder when the tap happens, so a recycled
            // holder reports the credit it is bound to now.
            credit = credits[i]

            if (this.listener != null) {
                itemView.root.setOnClickListener { this.listener.onItemClick(credit) }
            }

            // Unlimited credits show the infinity sign whatever their balance; otherwise a balance
            // of 3 shows as "3x".
            if (credit.isUnlimited) {
                itemView.amount.text = "∞"
            } else {
                itemView.amount.text = "${credit.balance}x"
            }

            itemView.name.text = credit.name
        }
    }

    // Holds the listener and the credit currently bound to this row.
    class ViewHolder(view: View, val listener: OnClickListener?) : RecyclerView.ViewHolder(view) {
        lateinit var credit: ClubMemberCredit
    }
}

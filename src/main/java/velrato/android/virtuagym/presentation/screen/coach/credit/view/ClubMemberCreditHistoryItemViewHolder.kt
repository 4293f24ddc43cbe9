/*
 * Holds one credit history row and formats an entry's timestamp as a short date in the app's
 * default locale, which the adapter places in the row's update text.
 */
package velrato.android.virtuagym.presentation.screen.coach.credit.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItem
import velrato.android.common.data.Language
import java.text.DateFormat

class ClubMemberCreditHistoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun formatTimestamp(item: ClubMemberCreditHistoryItem): String {
        return DateFormat.getDateInstance(DateFormat.SHORT, Language.getDefaultLocale()).format(item.timestamp.toDate())
    }
}

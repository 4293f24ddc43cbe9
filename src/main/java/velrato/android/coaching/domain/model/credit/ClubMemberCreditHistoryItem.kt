/*
 * One change in a member's credit history, with an optional unlimited flag, remaining credits and
 * note.
 */
package velrato.android.coaching.domain.model.credit

import velrato.android.common.data.unit.Timestamp

class ClubMemberCreditHistoryItem(
    val itemId: Long,
    val amount: Int,
    val name: String?,
    val timestamp: Timestamp,
    val unlimited: Boolean = false,
    val creditsRemaining: Int = 0,
    val note: String? = null
)

/*
 * Serializable credit balance of one member in one club, for one credit type.
 */
package velrato.android.coaching.domain.model.credit

import java.io.Serializable

class ClubMemberCredit(
    val clubId: Long,
    val memberId: Long,
    val type: String,
    val name: String?,
    val balance: Int,
    val isUnlimited: Boolean
) : Serializable

package velrato.android.virtuagym.presentation.screen.club.detail.view.contact

import java.io.Serializable

/**
 * The contact card of a club: its logo and the ways to reach it.
 */
class ClubContactItem(
    val clubId: Long,
    val name: String?,
    val logoUrl: String?,
    val gradient: Int?,
    val email: String?,
    val website: String?,
    val phoneNumber: String?,
    val facebook: String?,
    val isCurrentClub: Boolean
) : Serializable

/*
 * Links a club to another club's content of one type.
 */
package velrato.android.common.domain.model.clubsubscribedcontent

data class SubscribedContent(
    val clubId: Long,
    val contentClubClubId: Long,
    val contentType: String
)

/*
 * A banner's fields, nullable where optional; the constructor's deleted flag is exposed only as
 * isDeleted.
 */
package velrato.android.common.domain.model.banner

import velrato.android.common.data.unit.Timestamp

class Banner(
    val id: Long,
    val title: String?,
    val image: String?,
    val link: String?,
    val appLink: String?,
    val appLinkData: String?,
    val validFrom: Timestamp?,
    val validTill: Timestamp?,
    val clubId: Long?,
    val target: String?,
    deleted: Boolean,
    val created: Timestamp,
    val modified: Timestamp
) {
    /**
     * Copied once from the constructor argument and never changes after construction.
     */
    val isDeleted = deleted
}

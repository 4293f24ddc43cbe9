/*
 * Holds one note about a club member, with local and remote ids for both the note and the member,
 * the author's details, and deleted and dirty flags.
 */
package velrato.android.coaching.domain.model.note

import velrato.android.common.data.unit.Timestamp

class MemberNote(
    var localId: Long?,
    var remoteId: Long?,
    var localMemberId: Long?,
    var remoteMemberId: Long?,
    val clubId: Long,
    val timestamp: Timestamp,
    var text: String,
    var type: String,
    val fromUserAvatar: String?,
    val fromUserName: String?,
    val fromUserId: Long?,
    var timestampModified: Timestamp,
    var isDeleted: Boolean,
    var isDirty: Boolean
)

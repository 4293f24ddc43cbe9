/*
 * Immutable row data for the notes list. localId just returns id, and data-class equality covers
 * all six constructor values.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model

import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.data.unit.Timestamp

data class NoteOverViewNoteItem(
    val id: Long,
    val userName: String?,
    val avatarUrl: String?,
    val mainText: String,
    val type: MemberNoteType?,
    val timestamp: Timestamp
) {
    val localId: Long
        get() = id
}

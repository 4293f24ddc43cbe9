/*
 * Holds the note data mapper, coach client repository and user details as injected fields. It
 * declares no methods, so it has no behaviour of its own.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.compose.model

import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.note.MemberNoteDataMapper
import velrato.android.common.domain.UserDetails
import javax.inject.Inject

class ComposeNoteSaveInteractor @Inject constructor() {

    @Inject
    lateinit var memberNoteDataMapper: MemberNoteDataMapper

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    @Inject
    lateinit var userDetails: UserDetails
}

package velrato.android.virtuagym.presentation.adapter.clientlist.model

import velrato.android.coaching.domain.model.client.CoachClient

/**
 * A coach's client as a row of a client list; isChecked is the row's selection in selection mode.
 */
class CoachClientListItem(val coachClient: CoachClient) {
    var isChecked = false

    val clientId: Long?
        get() = coachClient.localId

    val clubMemberId: Long?
        get() = coachClient.memberId

    val clubMember: CoachClient
        get() = coachClient
}

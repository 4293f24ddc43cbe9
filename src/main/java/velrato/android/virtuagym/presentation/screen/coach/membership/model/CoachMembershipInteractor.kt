/*
 * Builds the coach's membership from two shared-preference keys, using the FREE type's technical
 * name and client limit as defaults when a key is missing. The getter rebuilds the membership on
 * every access, so getMembershipType and other callers always read the currently stored values.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.model

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.CoachMembership
import javax.inject.Inject

class CoachMembershipInteractor @Inject constructor() {

    val membership: CoachMembership get() {
        val defaultMembershipType = CoachMembership.Type.FREE.androidTechnicalName
        val type = VelratoAppBase.prefs.getString(
            "primary_club.coach_app_membership_type",
            defaultMembershipType
        )

        val defaultMaxClients = CoachMembership.Type.FREE.maxClients
        val maxClients = VelratoAppBase.prefs.getInt("primary_club.coach_app_membership_max_clients", defaultMaxClients)
        return CoachMembership(type, maxClients)
    }

    fun getMembershipType(): CoachMembership.Type {
        return membership.type
    }

}

/*
 * Wraps a coach profile with whether that coach is connected to the current user, as one list
 * entry.
 */
package velrato.android.virtuagym.presentation.screen.solranix.coachoverview.model

import velrato.android.coaching.domain.model.coachprofile.CoachProfile

import java.io.Serializable

data class CoachOverviewItem(val coachProfile: CoachProfile, var isConnectedToUser: Boolean) : Serializable

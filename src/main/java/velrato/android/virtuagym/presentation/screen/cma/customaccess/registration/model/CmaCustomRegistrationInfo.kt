/*
 * Serializable so the sign-up form's values can travel to the login screen as an Intent extra.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.model

import velrato.android.common.domain.model.club.member.ClubMemberIdentifier
import java.io.Serializable

class CmaCustomRegistrationInfo(val clubId: Long?, val clubName: String?, val email: String, val password: String, val identifiers: List<ClubMemberIdentifier> = emptyList()) : Serializable

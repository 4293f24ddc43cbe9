/*
 * Lets callers fetch the user's clubs as a Single without depending on ClubRequester itself.
 */
package velrato.android.common.domain.api.club.requester

import velrato.android.common.domain.model.club.Club
import rx.Single

interface IClubRequester {
    fun fetchClubs(): Single<List<Club>>
}

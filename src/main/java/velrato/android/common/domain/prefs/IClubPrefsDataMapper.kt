/*
 * A contract with one operation, which saves a given Club.
 */
package velrato.android.common.domain.prefs

import velrato.android.common.domain.model.club.Club

interface IClubPrefsDataMapper {
    fun saveClub(club: Club)
}

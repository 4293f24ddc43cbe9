/*
 * Writes a downloaded club list into the club table and also saves the user's primary club, if the
 * list contains it, through the injected prefs mapper. The work runs inside an
 * AsyncDatabaseTransaction that is exposed as an rx Single carrying the number of clubs inserted.
 */
package velrato.android.common.domain.db.club

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.ClubMapper
import velrato.android.common.domain.prefs.IClubPrefsDataMapper
import rx.Single
import javax.inject.Inject

class ClubDataMapper @Inject constructor() : DataMapper() {

    @Inject
    lateinit var clubPrefsDataMapper: IClubPrefsDataMapper

    /** Stores the downloaded clubs in place of the stored ones with the same id; the primary club also into the prefs. */
    fun replaceClubs(clubs: List<Club>): Single<Int> = object : AsyncDatabaseTransaction() {
        override fun executeTransaction(): Int {
            val mapper = ClubMapper()
            // This runs before any table write and uses only the first club whose id equals the
            // primary club id from prefs; nothing is saved when the list lacks that club.
            clubs.firstOrNull { it.id == VelratoAppBase.prefs.primaryClubId }?.let { clubPrefsDataMapper.saveClub(it) }
            // All old rows are deleted first, so the plain insert that follows adds a fresh row
            // for each id rather than a second copy.
            clubs.forEach { database.delete("club", "id = ?", arrayOf(it.id.toString())) }
            // Counts only the inserts that did not return -1. For example, with 3 clubs and one
            // failed insert, the result is 2.
            return clubs.count { database.insert("club", null, mapper.toContentValues(it)) != -1L }
        }
    }.toSingle()
}

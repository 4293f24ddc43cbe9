/*
 * Rewrites the club_subscribed_content rows club by club inside one AsyncDatabaseTransaction. For
 * each club, its old rows are removed and then its current subscribedContent list is inserted. The
 * total number of rows inserted is returned as an rx Single.
 */
package velrato.android.common.domain.db.clubsubscribedcontent

import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper
import rx.Single
import javax.inject.Inject

class ClubSubscribedContentDataMapper @Inject constructor() : DataMapper() {

    /** Replaces the stored subscribed content of each club with the club's current list. */
    fun replaceSubscribedContentForClubs(clubs: List<Club>): Single<Int> = object : AsyncDatabaseTransaction() {
        override fun executeTransaction(): Int {
            val mapper = ClubSubscribedContentMapper()
            var inserted = 0
            for (club in clubs) {
                // The delete comes before this club's inserts, so the list is replaced instead of
                // appended to. A club whose list is null or empty ends up with no rows.
                database.delete(ClubSubscribedContentTable.TABLE, "${ClubSubscribedContentTable.CLUB_ID} = ?", arrayOf(club.id.toString()))
                for (content in club.subscribedContent.orEmpty()) {
                    // Counts only the inserts that did not return -1. For example, clubs with 2
                    // and 0 items give 2 when every insert succeeds.
                    if (database.insert(ClubSubscribedContentTable.TABLE, null, mapper.toContentValues(content)) != -1L) inserted++
                }
            }
            return inserted
        }
    }.toSingle()
}

package velrato.android.common.domain.db.club.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.club.Club

/** Deletes the rows of the given clubs from the club table. */
class DeleteAllClubData(val clubs: List<Club>) : AsyncDatabaseTransaction() {

    override fun executeTransaction() = clubs.sumOf { database.delete("club", "id = ?", arrayOf(it.id.toString())) }
}

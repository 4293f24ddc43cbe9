/*
 * Builds raw SQL for the current club's coach clients, filtered and ranked by the words of
 * searchQuery, and fetches one page of 100 as list items. getClientCount counts all of the club's
 * clients and ignores the search.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.clients.model

import androidx.annotation.IntRange

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.db.activitydefinition.buildQuery
import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem

import javax.inject.Inject

import rx.Single

class CoachClientListModel
@Inject constructor() {

    @Inject lateinit var coachClientRepository: CoachClientRepository
    @Inject lateinit var coachClientDataMapper: CoachClientDataMapper
    @Inject lateinit var userDetails: UserDetails

    // Null is treated as empty. An empty search splits to one empty word, and LIKE '%%' then
    // matches every client.
    var searchQuery: String? = null

    fun getItemsForPage(@IntRange(from = 1) page: Int): Single<List<CoachClientListItem>> {
        val clubId = userDetails.clubId
        val searchTerm = DatabaseUtils.removeSpecialCharacters(searchQuery ?: "")

        // Pages 0 and 1 both give offset 0. Page 3 gives 2, which skips 200 rows.
        val offset = if (page > 0) page - 1 else 0

        val selectBuilder = create().apply {
            from("coach_client")
            var where = " WHERE ("
            for (term in searchTerm.split(" ")) {
                // OR goes before every term except the first, so "ann lee" gives ((firstname LIKE
                // '%ann%' OR lastname LIKE '%ann%') OR (...lee...)).
                if (where.isNotEmpty() && where != " WHERE (") {
                    where += "OR "
                }
                where += "(firstname LIKE '%" + term + "%' OR lastname LIKE '%" + term + "%') "
            }
            where += ") "
            appendRaw(where)
            and("club_id")
            equalTo(clubId)

            // Rank clients by how closely their first and last name match the search words
            var orderingClause = "CASE"
            val words = searchTerm.split(" ")

            // CASE uses the first WHEN that matches, so stronger matches come first. For "ann
            // lee", first then last scores 4, reversed scores 3, a prefix of "ann" scores 2 and a
            // prefix of "lee" scores 1.
            if (words.size > 1) {
                orderingClause += " WHEN firstname LIKE '" + words[0] + "%' AND lastname LIKE '" + words[1] + "%' THEN " + (words.size + 2)
                orderingClause += " WHEN firstname LIKE '" + words[1] + "%' AND lastname LIKE '" + words[0] + "%' THEN " + (words.size + 1)
            }

            words.forEachIndexed { index, word ->
                orderingClause += " WHEN firstname LIKE '$word%' OR lastname LIKE '$word%' THEN ${words.size - index}"
            }
            orderingClause += " END DESC"

            // Rows with the same score are ordered by first name, ignoring case.
            orderBy(orderingClause, "firstname COLLATE NOCASE ASC")

            limit(100)
            // The offset counts pages, so it is multiplied by the limit of 100.
            offset(offset * 100)
        }.build()

        return coachClientRepository
            .queryCoachClients(selectBuilder)
            .map { clients ->
                clients
                    .asSequence()
                    .map { CoachClientListItem(it) }
                    .toList()
            }
    }

    fun getClientCount(): Single<Int> {
        val clubId = userDetails.clubId
        val selectBuilder = create().apply {
            from("coach_client")
        }.buildQuery("club_id", clubId)

        return select(selectBuilder).map(ActivityResultMapper.CURSOR_COUNT)
    }
}

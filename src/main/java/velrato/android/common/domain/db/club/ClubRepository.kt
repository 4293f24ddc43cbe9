/*
 * Reads Club rows from the club table as RxJava Singles. queryClubs runs a query through the
 * inherited select and turns the cursor into a list with the injected clubMapper. getClubById
 * builds a query on the id column, passes it to queryClubs and maps the list through
 * ActivityResultMapper.FIRST_CLUB. getCurrentClub feeds getClubById the primaryClubId from the app
 * prefs.
 */
package velrato.android.common.domain.db.club

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activitydefinition.buildQuery
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.ClubMapper
import rx.Single
import javax.inject.Inject

class ClubRepository @Inject constructor() : Repository<Club>() {

    @Inject
    lateinit var clubMapper: ClubMapper

    fun getClubById(id: Long): Single<Club> {
        val query = create().apply {
            from("club")
        }.buildQuery("id", id)

        return queryClubs(query).map(ActivityResultMapper.FIRST_CLUB) as Single<Club>
    }

    fun getCurrentClub(): Single<Club> {
        return getClubById(VelratoAppBase.prefs.primaryClubId)
    }

    fun queryClubs(query: SqlQueryBuilder.SqlQuery): Single<List<Club>> {
        return select(query)
            .map(MapCursorToEntitiesFunction(clubMapper))
    }
}

package velrato.android.virtuagym.presentation.screen.club.switcher.model

import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.singleIoMain
import velrato.android.virtuagym.domain.coach.ClubSwitcherFunction

import javax.inject.Inject

import rx.Single

class ClubSwitcherRetrieveInteractor @Inject constructor() {

    @Inject lateinit var repository: ClubSwitcherItemRepository
    @Inject lateinit var userDetails: UserDetails

    fun retrieveClubs(): Single<List<ClubSwitcherItem>> {
        // The primary club is matched against club ids in the ordering below.
        val primaryClubId = userDetails.clubId
        val sqlQueryBuilder = SqlQueryBuilder()
        // These columns must include every name the mapper reads, including "print_logo" and
        // "hours".
        sqlQueryBuilder.selectColumns(
            "id",
            "logo",
            "print_logo",
            "gradient_start",
            "name",
            "formatted_address",
            "hours",
            "superclub_id"
        )
        sqlQueryBuilder.from("club")
        // The club with this id comes first, the others follow by name
        sqlQueryBuilder.orderBy(
            "id = $primaryClubId DESC, name ASC"
        )
        val query = sqlQueryBuilder.build()

        // Rows are mapped to items first and then passed, together with the primary club id, to
        // ClubSwitcherFunction.
        return select(query)
            .map(MapCursorToEntitiesFunction(repository.mapper))
            .map(ClubSwitcherFunction(this, primaryClubId))
            .singleIoMain()
    }
}

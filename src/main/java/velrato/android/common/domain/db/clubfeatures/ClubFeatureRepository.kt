/*
 * Runs a prepared SQL query against the local database through the shared select helper and maps
 * every row of the resulting cursor to a ClubFeature with the injected mapper, returning the list
 * as a Single.
 */
package velrato.android.common.domain.db.clubfeatures

import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.model.club.feature.ClubFeature
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper
import rx.Single
import javax.inject.Inject

/**
 * Repository offering functions to query the [ClubFeature] database informations.
 */
class ClubFeatureRepository @Inject constructor() {
    @Inject lateinit var clubFeatureMapper: ClubFeatureMapper

    fun queryClubFeatures(query: SqlQueryBuilder.SqlQuery): Single<List<ClubFeature>> {
        // The injected mapper must be set before this call, because reading an unset lateinit
        // field throws.
        return select(query).map(MapCursorToEntitiesFunction(clubFeatureMapper))
    }
}

/*
 * Reads activity definitions from the activitydef table, filtering by remote id (actdefid) or by a
 * non-null club_id. Every query is built with create().from(TABLE_NAME) and turned into entities
 * by the injected mapper. This happens either through query(), which wraps select in an RxJava
 * Single, or through queryCursor and mapWith in the suspend variants. The mapper is
 * field-injected, so it must be set before any method runs.
 */
package velrato.android.activity_core.domain.db.activitydefinition

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable.Companion.COLUMN_ACTDEFID
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable.Companion.TABLE_NAME
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import rx.Single
import javax.inject.Inject

class ActivityDefinitionRepository @Inject constructor() : Repository<ActivityDefinition>() {

    /**
     * Being lateinit, reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mapper: ActivityDefinitionMapper

    public fun findAllByRemoteId(remoteIds: List<Long>): Single<List<ActivityDefinition>> {
        return query(create()
                .from(TABLE_NAME)
                .where(COLUMN_ACTDEFID)
                .`in`(remoteIds)
                .build()
        )
    }

    public suspend fun findAllByRemoteIdAsync(remoteIds: List<Long>): List<ActivityDefinition> {
        val query = create()
                .from(TABLE_NAME)
                .where(COLUMN_ACTDEFID)
                .`in`(remoteIds)
                .build()

        val cursor = queryCursor(query)

        return cursor.mapWith(mapper)
    }

    /**
     * Returns only definitions tied to a club, that is rows whose club_id is set.
     */
    public suspend fun findAllFromClubs(): List<ActivityDefinition> {
        val query = create()
                .from(TABLE_NAME)
                .where("club_id")
                .isNotNull()
                .build()

        val cursor = queryCursor(query)

        return cursor.mapWith(mapper)
    }

    /**
     * Emits null instead of failing when no row has that remote id.
     */
    public fun findByRemoteId(remoteId: Long): Single<ActivityDefinition?> {
        return query(create()
                .from(TABLE_NAME)
                .where(COLUMN_ACTDEFID)
                .isEqualTo(remoteId)
                .build()
        ).map { definitions -> definitions.firstOrNull() }
    }

    public suspend fun findByRemoteIdAsync(remoteId: Long): ActivityDefinition {
        val query = create()
                .from(TABLE_NAME)
                .where(COLUMN_ACTDEFID)
                .isEqualTo(remoteId)
                .build()

        val cursor = queryCursor(query)

        // Unlike findByRemoteId, single() throws when no row matches; more than one match can't
        // occur because actdefid is declared UNIQUE.
        return cursor.mapWith(mapper).single()
    }

    /**
     * Shared by the Single-based finders; callers can also pass any prebuilt query against this
     * table.
     */
    public fun query(query: SqlQueryBuilder.SqlQuery): Single<List<ActivityDefinition>> {
        return select(query).map(MapCursorToEntitiesFunction(mapper))
    }
}

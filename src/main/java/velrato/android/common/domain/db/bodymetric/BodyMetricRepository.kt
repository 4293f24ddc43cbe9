/*
 * Reads body metric rows from the local SQLite table through SqlQueryBuilder and turns each row
 * into a BodyMetric with the injected mapper. The user-facing lookups skip soft-deleted rows and
 * filter by user id. The two lookups on the metric id column look at every user's rows. Because
 * the mapper is field-injected, it must be set before any query runs. Some methods move to
 * Dispatchers.IO, while the others run in the caller's coroutine context.
 */
package velrato.android.common.domain.db.bodymetric

import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class BodyMetricRepository @Inject constructor() {

    /**
     * This field is lateinit, so calling any query before injection throws
     * UninitializedPropertyAccessException when mapWith reads it.
     */
    @Inject
    lateinit var mapper: BodyMetricMapper

    /**
     * Returns the user's non-deleted rows of one type whose timestamp is at or after the time
     * frame's start in seconds, oldest first. For example, with timestamps 100, 200 and 300 and a
     * start of 200, it yields 200 and then 300. It runs on the caller's dispatcher.
     */
    suspend fun findByTypeWithinTimeFrameForUser(type: String, timeFrame: TimeFrame, userId: Int): List<BodyMetric> {
        val secsInTimeFrame = timeFrame.startTime.seconds

        val query = SqlQueryBuilder().apply {
            from(BodyMetricTable.tableName)
            where(BodyMetricTable.typeColumn)
                    .value(type)
            and(BodyMetricTable.deletedColumn)
                    .value(BodyMetricTable.NOT_DELETED)
            and(BodyMetricTable.timestampColumn)
                    .greaterThanOrEqualsTo(secsInTimeFrame)
            and(BodyMetricTable.userIdColumn)
                    .value(userId)
            orderBy(BodyMetricTable.timestampColumn + " ASC")
        }.build()

        val cursor = query.queryCursor()
        return cursor.mapWith(mapper)
    }

    /**
     * This builds the same query as findByTypeWithinTimeFrameForUser but runs it on
     * Dispatchers.IO.
     */
    suspend fun getByTypeWithinTimeFrame(type: String, timeFrame: TimeFrame, userId: Int): List<BodyMetric>? = withContext(Dispatchers.IO) {
        val secsInTimeFrame = timeFrame.startTime.seconds

        val query = SqlQueryBuilder().apply {
            from(BodyMetricTable.tableName)
            where(BodyMetricTable.typeColumn)
                    .value(type)
            and(BodyMetricTable.deletedColumn)
                    .value(BodyMetricTable.NOT_DELETED)
            and(BodyMetricTable.timestampColumn)
                    .greaterThanOrEqualsTo(secsInTimeFrame)
            and(BodyMetricTable.userIdColumn)
                    .value(userId)
            orderBy(BodyMetricTable.timestampColumn + " ASC")
        }.build()

        return@withContext query.queryCursor().mapWith(mapper)
    }

    /**
     * Find unique body metric types the user has logged during the past.
     *
     * @return a set of body metric types
     */
    suspend fun findTrackedMetricTypesForUser(userId: Int): Set<String> {
        // groupBy turns the rows into one row per type, so each type is read once.
        val query = SqlQueryBuilder().apply {
            select(BodyMetricTable.typeColumn)
            from(BodyMetricTable.tableName)
            where(BodyMetricTable.deletedColumn)
                    .value(BodyMetricTable.NOT_DELETED)
            and(BodyMetricTable.userIdColumn)
                    .value(userId)
            groupBy(BodyMetricTable.typeColumn)
            orderBy(BodyMetricTable.timestampColumn + " DESC")
        }.build()

        val cursor = query.queryCursor()

        // The sequence is lazy, so map reads each row before moveToNext moves the shared cursor
        // on. toSet keeps types in the order the cursor returns them. The cursor is closed only
        // after every row is read, so an exception while reading leaves it open.
        return generateSequence {
            if (cursor.moveToNext()) cursor else null
        }
                .map { CursorHelper.getString(it, BodyMetricTable.typeColumn)!! }
                .toSet()
                .also { cursor.close() }
    }

    /**
     * Returns the user's oldest non-deleted row of this type. If no row matches, first() throws
     * NoSuchElementException.
     */
    suspend fun findFirstByTypeForUser(type: String, userId: Int): BodyMetric {
        val query = SqlQueryBuilder().apply {
            from(BodyMetricTable.tableName)
            where(BodyMetricTable.typeColumn)
                    .value(type)
            and(BodyMetricTable.deletedColumn)
                    .value(BodyMetricTable.NOT_DELETED)
            and(BodyMetricTable.userIdColumn)
                    .value(userId)
            orderBy(BodyMetricTable.timestampColumn + " ASC")
            limit(1)
        }.build()

        val cursor = query.queryCursor()

        return cursor.mapWith(mapper).first()
    }

    /**
     * Returns the user's newest non-deleted row of this type, or null when there is none.
     */
    suspend fun findLatestByTypeForUser(type: String, userId: Int): BodyMetric? {
        val query = SqlQueryBuilder().apply {
            from(BodyMetricTable.tableName)
            where(BodyMetricTable.typeColumn)
                    .value(type)
            and(BodyMetricTable.deletedColumn)
                    .value(BodyMetricTable.NOT_DELETED)
            and(BodyMetricTable.userIdColumn)
                    .value(userId)
            orderBy(BodyMetricTable.timestampColumn + " DESC")
            limit(1)
        }.build()

        val cursor = query.queryCursor()

        return cursor.mapWith(mapper).firstOrNull()
    }

    /**
     * Matches every row whose metric id is null, for all users, whatever the deleted flag is.
     */
    suspend fun findUnSynced(): List<BodyMetric> = withContext(Dispatchers.IO) {
        val query = SqlQueryBuilder().apply {
            from (BodyMetricTable.tableName)
            where(BodyMetricTable.metricIdColumn)
                    .isNull()
        }.build()

        return@withContext query.queryCursor().mapWith(mapper)
    }

    /**
     * Matches rows flagged DELETED that already have a metric id, for all users.
     */
    suspend fun findDeleted(): List<BodyMetric> = withContext(Dispatchers.IO) {
        val query = SqlQueryBuilder().apply {
            from (BodyMetricTable.tableName)
            where(BodyMetricTable.deletedColumn)
                    .value(BodyMetricTable.DELETED)
            and(BodyMetricTable.metricIdColumn)
                    .isNotNull()
        }.build()
        return@withContext query.queryCursor().mapWith(mapper)
    }
}

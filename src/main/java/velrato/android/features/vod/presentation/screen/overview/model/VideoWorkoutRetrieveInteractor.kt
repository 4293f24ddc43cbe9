/*
 * Builds SQL queries for video workouts from a VideoWorkoutFilter against two tables (club rows in
 * activitydef and rows in video_on_demand_video), runs them and maps each cursor row to a list
 * item through closure objects. Each query starts from a base where clause, and the shared
 * build*Clause helpers then append fragments that each begin with " AND", so any subset of filters
 * can be combined. The equipment fragment ends with an ORDER BY, so it must be the last filter
 * appended, and paging comes after it. The public suspend entry points switch to Dispatchers.IO
 * and hand the work to closure objects. Those closures read the injected mappers, so field
 * injection must happen before any query runs.
 */
package velrato.android.features.vod.presentation.screen.overview.model

import velrato.android.activity_core.domain.model.activitydefinition.ActivityCategory
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.extensions.mapCursor
import velrato.android.common.extensions.queryCursor
import velrato.android.features.vod.domain.model.VideoWorkoutClubItemMapper
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.math.max

/**
 * Retrieves video workouts from two different sources:
 * - Club videos from ActivityDefinition rows with content type 1
 * - VOD videos from VideoOnDemandVideo
 *
 * Both sources are mapped to [VideoWorkoutListItem] so they can be displayed in a unified list.
 */
class VideoWorkoutRetrieveInteractor @Inject constructor() {

    /**
     * Field-injected lateinit properties: reading any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var filterInteractor: VideoWorkoutVodFilterInteractor

    @Inject
    lateinit var vodItemMapper: VideoWorkoutVodItemMapper

    @Inject
    lateinit var clubVideoItemMapper: VideoWorkoutClubItemMapper

    /**
     * Runs on Dispatchers.IO; page and limit are optional and are passed to the closure together
     * with the content type and filter.
     */
    suspend fun getVideos(type: VideoWorkoutContentType, filter: VideoWorkoutFilter, showProOnly: Boolean = false, page: Int? = null, limit: Int? = null): List<VideoWorkoutListItem> =
        withContext(Dispatchers.IO, VideoWorkoutRetrieveInteractorGetVideosClosure2(type, this, filter, limit, page, showProOnly))

    // Fetch club videos from the ActivityDefinition table and map them to a unified item
    internal suspend fun getClubVideos(filter: VideoWorkoutFilter, page: Int? = null, limit: Int? = null, showProOnly: Boolean = false): List<VideoWorkoutListItem> {
        val clubSqlQueryBuilder = SqlQueryBuilder()
            .from("activitydef")
            .where("content_type = 1")
            .apply {
                // Soft-deleted club rows are always excluded.
                appendRaw(" AND deleted = 0")
                // With club 12 and superclub 3 this yields "club_id = 12 OR club_id = 3". A
                // superclub is only used when a primary club is set. With no club (id 0 or less),
                // only rows whose club_id is NULL or 0 match.
                val clubId = VelratoAppBase.prefs.primaryClubId
                val superclubId = VelratoAppBase.prefs.getLong("primary_club.superclub_id", 0)
                val hasClub = clubId > 0
                val hasSuperclub = superclubId > 0
                val constraints = mutableListOf<String>()
                if (hasClub) {
                    constraints += "club_id = $clubId"
                    if (hasSuperclub) constraints += "club_id = $superclubId"
                } else {
                    constraints += "club_id IS NULL"
                    constraints += "club_id = 0"
                }
                val constraintsString = constraints.joinToString(" OR ")
                " AND ($constraintsString) ".let { appendRaw(it) }
                buildSearchClause(filter, "search").let { appendRaw(it) }
                buildIntensityClause(filter, "difficulty").let { appendRaw(it) }
                buildString {
                    if (filter.categories.isNotEmpty()) {
                        append(" AND (")
                        filter.categories.forEachIndexed { index, item ->
                            if (index > 0) append(" OR ")
                            // The filter item's uniqueId holds a string resource id and is matched
                            // against ActivityCategory.nameResId. A non-numeric id fails in toInt,
                            // and an unmatched id throws, so the whole query fails rather than
                            // silently dropping the category.
                            val resId = item.uniqueId.toInt()
                            for (category in ActivityCategory.values()) {
                                if (category.nameResId == resId) {
                                    val categoryId = category.id
                                    append("category = '$categoryId'")
                                    return@forEachIndexed
                                }
                            }
                            throw Exception("ActivityCategory unknown resId : $resId")
                        }
                        append(")")
                    }
                }.let { appendRaw(it) }
                // Duration has to come before equipment, because the equipment fragment closes
                // with ORDER BY.
                buildDurationClause(filter, "def_duration").let { appendRaw(it) }
                buildEquipmentClause(filter, "equipment_keys", filter.equipmentKeys).let { appendRaw(it) }
                applyPaging(this, page, limit)
            }
        return clubSqlQueryBuilder.build().queryCursor()
            .mapCursor(VideoWorkoutRetrieveInteractorGetClubVideosClosure2(this, showProOnly))
    }

    // Fetch VOD videos from the VideoOnDemandVideo table and map them to a unified item
    // The selected equipment keys are translated to equipment ids for the equipment filter
    internal suspend fun getVodVideos(filter: VideoWorkoutFilter, page: Int? = null, limit: Int? = null, showProOnly: Boolean = false): List<VideoWorkoutListItem> {
        // "without_equipment" is not an id. buildEquipmentClause handles it separately by reading
        // filter.equipmentKeys directly.
        val equipmentKeys = filter.equipmentKeys.filter { it != "without_equipment" }
        val selectedEquipmentIds = equipmentKeys.map { path ->
            when {
                // A key such as "unknown_key_7" becomes id 7; a non-numeric suffix makes toInt
                // throw.
                path.startsWith("unknown_key_") -> {
                    path.removePrefix("unknown_key_").toInt()
                }
                else -> {
                    // A key not found in equipmentKeys maps to id 0.
                    VideoWorkoutVodFilterInteractor.equipmentKeys.entries.firstOrNull { (_, v) -> path == v }?.key ?: 0
                }
            }.toString()
        }
        // The always-true "1" lets every appended fragment start with " AND" without any special
        // case for the first one.
        return SqlQueryBuilder().from("video_on_demand_video")
            .where("1")
            .apply {
                buildSearchClause(filter, "search_field").let { appendRaw(it) }
                buildString {
                    if (filter.categories.isNotEmpty()) {
                        append(" AND (")
                        filter.categories.forEachIndexed { index, item ->
                            if (index > 0) append(" OR ")
                            // Commas are added around the stored list so that id 3 matches
                            // ",2,3,5," but not ",13,".
                            append("(',' || category_ids || ',') LIKE '%,${item.uniqueId},%'")
                        }
                        append(")")
                    }
                }.let { appendRaw(it) }
                buildIntensityClause(filter, "difficulty_id").let { appendRaw(it) }
                buildDurationClause(filter, "duration").let { appendRaw(it) }
                buildEquipmentClause(filter, "equipment_ids", selectedEquipmentIds).let { appendRaw(it) }
                applyPaging(this, page, limit)
            }
            .build().queryCursor()
            .mapCursor(VideoWorkoutRetrieveInteractorGetVodVideosClosure2(this, showProOnly))
    }

    fun applyPaging(sqlQueryBuilder: SqlQueryBuilder, page: Int? = null, limit: Int? = null): SqlQueryBuilder {
        return sqlQueryBuilder.apply {
            if (limit != null) {
                limit(limit)
                if (page != null) {
                    // Pages are 1-based. Page 3 with limit 20 gives offset 40, and page 0 or a
                    // negative page gives offset 0. Without a limit, page is ignored.
                    val pagePositive = max(0, page - 1)
                    offset(limit * pagePositive)
                }
            }
        }
    }

    suspend fun getVideoById(id: Long, type: VideoWorkoutContentType): VideoWorkoutDetailItem? =
        withContext(Dispatchers.IO, VideoWorkoutRetrieveInteractorGetVideoByIdClosure2(type, this, id))

    /**
     * Recursive power set: n elements give 2^n sets, including the empty set. For [0,1] the result
     * is {}, {1}, {0}, {0,1}.
     */
    fun <T> Collection<T>.powerSet(): Set<Set<T>> = when {
        isEmpty() -> setOf(setOf())
        else -> drop(1).powerSet().let { it + it.map { it + first() } }
    }

    // Build a SQL WHERE clause for fuzzy search on a specific column
    fun buildSearchClause(filter: VideoWorkoutFilter, column: String): String {
        return buildString {
            val query = filter.query
            when {
                query.isNullOrEmpty() -> {} // Do nothing
                else -> {
                    // The query is split on whitespace and every word must appear in the column.
                    // For example, "leg day" becomes column LIKE '%leg%' AND column LIKE '%day%'.
                    val matches = DatabaseUtils.removeSpecialCharacters(query).split(Regex("\\s+"))
                    if (matches.isNotEmpty()) {
                        append(" AND (")
                        matches.forEachIndexed { index, match ->
                            if (index > 0) append(" AND ")
                            append("$column LIKE '%$match%'")
                        }
                        append(") ")
                    }
                }
            }
        }
    }

    // Build a SQL WHERE clause for intensity on a specific column
    fun buildIntensityClause(filter: VideoWorkoutFilter, column: String): String {
        return buildString {
            if (filter.intensities.isNotEmpty()) {
                append(" AND (")
                filter.intensities.forEachIndexed { index, item ->
                    if (index > 0) append(" OR ")
                    // Intensities are ORed as exact matches on each item's uniqueId.
                    append("$column = ${item.uniqueId}")
                }
                append(")")
            }
        }
    }

    // Build a SQL WHERE clause for equipment on a specific column
    fun buildEquipmentClause(
        filter: VideoWorkoutFilter,
        column: String,
        equipmentKeys: List<String>
    ): String {
        return buildString {
            // The guard checks filter.equipmentKeys rather than the passed list. So if only
            // "without_equipment" is selected, the passed list can be empty and only the
            // empty-or-NULL test is emitted.
            if (filter.equipmentKeys.isNotEmpty()) {
                val noEquipment = filter.equipmentKeys.contains("without_equipment")

                append(" AND (")

                equipmentKeys.forEachIndexed { index, key ->
                    if (index > 0) append(" OR ")

                    append("(',' || $column || ',') LIKE '%,${key},%'")
                }

                // When the passed list is empty, the " OR " separator is skipped so the clause
                // stays valid.
                if (noEquipment) {
                    if (equipmentKeys.isNotEmpty()) {
                        append(" OR ")
                    }

                    append("($column = '' OR $column IS NULL)")
                }

                append(")")
                // Rows whose column exactly equals a combination of the selected keys are ranked
                // by that combination's position. With no-equipment selected, rows with '' come
                // first at -1. All other rows sort last at 99.
                append(" ORDER BY CASE ")

                if (noEquipment) {
                    append("WHEN $column = '' THEN -1 ")
                }

                val sortedKeys = (0 until equipmentKeys.size).toList()
                val setsSorted = when {
                    // Up to 6 selected keys produce all non-empty subsets (at most 63 WHEN
                    // branches). With more than 6 keys, only single keys are ranked, which keeps
                    // the CASE short.
                    sortedKeys.size <= 6 -> sortedKeys.sorted().powerSet().drop(1)
                        .sortedWith(VideoWorkoutRetrieveInteractorToSortedPowerSetInlinedSortedByClosure<Set<Int>>())
                    else -> sortedKeys.map { setOf(it) }
                }

                for ((index, set) in setsSorted.withIndex()) {
                    val equipmentList = set.map { equipmentKeys[it] }
                    // Keys are sorted as strings, so the selection ["5","12"] produces '12,5'. An
                    // exact match therefore needs the stored list in that same order.
                    append("WHEN $column = '${equipmentList.sorted().joinToString(",")}' THEN $index ")
                }

                append("ELSE 99 END ASC")
            }
        }
    }

    // Build a SQL WHERE clause for duration on a specific column
    fun buildDurationClause(filter: VideoWorkoutFilter, column: String): String {
        return buildString {
            // A null duration, option or range adds nothing, and so does a range with both bounds
            // null.
            filter.duration?.durationOption?.range?.let { range ->
                if (range.min == null && range.max == null) {
                    // Do nothing
                } else {
                    append(" AND (")
                    when {
                        range.min == null -> {
                            // Bounds are in minutes and the column is compared in seconds, so a
                            // max of 30 gives column < 1800.
                            append("$column < ${range.max!! * 60}")
                        }
                        range.max == null -> {
                            // With only a minimum the comparison is strict. When both bounds are
                            // given, both ends are inclusive.
                            append("$column > ${range.min * 60}")
                        }
                        else -> {
                            append("$column >= ${range.min * 60}")
                            append(" AND $column <= ${range.max * 60}")
                        }
                    }
                    append(")")
                }
            }
        }
    }
}

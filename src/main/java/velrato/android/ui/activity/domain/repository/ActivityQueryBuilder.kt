package velrato.android.ui.activity.domain.repository

import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.model.difficulty.Difficulty
import kotlin.math.max

/**
 * Builds the SQL query for activity definitions, with optional filters, sorting and pagination
 * (pagination only for the ACTIVITY_DEFINITION result type).
 */
class ActivityQueryBuilder(private val resultType: ResultType) {

    companion object {
        private const val DEFAULT_CLUB_COLUMN_NAME = "club_id"
    }

    enum class ResultType {
        COUNT,
        ACTIVITY_DEFINITION,
        EQUIPMENT_LIST_ACTIVITY_DEFINITION,
        VIDEO_WORKOUT,
        EQUIPMENT_LIST_VIDEO_WORKOUT,
    }

    // Filter options
    var searchText: String? = null
    var excludeClasses = false
    var onlyActivities = false
    var onlyCardio = false
    var muscleGroupKey: String? = null
    var equipmentKeys: Set<String> = setOf()
    var difficulties: List<Difficulty> = listOf()
    var lastUsedSorted = false
    var page: Int? = null
    var pageSize: Int? = null

    /**
     * toString gives back the full query, so logging this object shows the exact SQL that will
     * run.
     */
    override fun toString(): String {
        return buildQuery()
    }

    fun buildQuery(): String {
        val stringBuilder = StringBuilder()

        // First we build the select part of the query, which determines what columns are returned
        when (resultType) {
            ResultType.COUNT -> stringBuilder.append("SELECT COUNT(0) AS count")
            ResultType.ACTIVITY_DEFINITION -> {
                stringBuilder.append("SELECT ")
                stringBuilder.append("def.actdefid, ")
                stringBuilder.append("def.thumbnail, ")
                stringBuilder.append("def.thumbnail_female, ")
                stringBuilder.append("def.activitytype, ")
                stringBuilder.append("def.name, ")
                stringBuilder.append("def.musc_prim, ")
                stringBuilder.append("def.equipment, ")
                stringBuilder.append("def.pro")
            }
            ResultType.VIDEO_WORKOUT -> {
                stringBuilder.append("SELECT ")
                stringBuilder.append("def.actdefid, ")
                stringBuilder.append("def.still, ")
                stringBuilder.append("def.activitytype, ")
                stringBuilder.append("def.name, ")
                stringBuilder.append("def.musc_prim, ")
                stringBuilder.append("def.equipment, ")
                stringBuilder.append("def.difficulty, ")
                stringBuilder.append("def.external_content_id, ")
                stringBuilder.append("def.def_duration, ")
                stringBuilder.append("def.pro, ")
                stringBuilder.append("def.category")
            }
            ResultType.EQUIPMENT_LIST_ACTIVITY_DEFINITION, ResultType.EQUIPMENT_LIST_VIDEO_WORKOUT -> {
                stringBuilder
                    .append("SELECT def.equipment, def.equipment_keys")
            }
        }

        // The last_used subquery is added only when its ORDER BY is also added below, because both
        // depend on ACTIVITY_DEFINITION with lastUsedSorted.
        if (resultType == ResultType.ACTIVITY_DEFINITION && lastUsedSorted) {
            stringBuilder.append(" ,( SELECT " +
                "MAX(i.${ActivityTable.MODIFIED}" +
                ") FROM actinst AS i WHERE " +
                "i.${ActivityTable.DELETED} = " +
                "0 AND i.${ActivityTable.ACTIVITY_DEFINITION_ID} = def.actdefid ) " +
                "as last_used")
        }

        stringBuilder.append(" FROM activitydef AS def")

        // Don't show read-only definitions
        stringBuilder.append(" WHERE def.readonly = 0")
        // Don't show definitions that we're not allowed to add manually
        stringBuilder.append(" AND def.addable = 1")
        stringBuilder.append(" AND def.deleted = 0")

        // Add club selection and superclub support
        val clubId = VelratoAppBase.prefs.primaryClubId
        val superclubId = VelratoAppBase.prefs.sharedPreferences.getLong("primary_club.superclub_id", 0L)
        // A positive primary club id counts as a superclub here, and a stored superclub id of 0
        // means there is no parent superclub.
        val isSuperclub = clubId > 0
        val hasSuperClubParent = superclubId > 0
        val clubClauses = mutableListOf<String>()
        // Video workouts of a club with a positive id skip the rows without a club (NULL or 0), so
        // they show only that club's and its superclub's content. Every other result type always
        // keeps the rows without a club.
        if (!listOf(ResultType.VIDEO_WORKOUT, ResultType.EQUIPMENT_LIST_VIDEO_WORKOUT).contains(resultType) || !isSuperclub) {
            clubClauses.add("$DEFAULT_CLUB_COLUMN_NAME IS NULL")
            clubClauses.add("$DEFAULT_CLUB_COLUMN_NAME = 0")
        }
        if (isSuperclub) {
            clubClauses.add("$DEFAULT_CLUB_COLUMN_NAME = $clubId")
            // If the selected club has a superclub, also show activities from that superclub
            if (hasSuperClubParent) {
                clubClauses.add("$DEFAULT_CLUB_COLUMN_NAME = $superclubId")
            }
        }
        // Without the parentheses the OR terms would escape the AND chain. The list is never empty
        // as built, because either the default terms or the club term are always present.
        stringBuilder.append(
            if (clubClauses.isNotEmpty()) {
                " AND (${clubClauses.joinToString(" OR ")}) "
            } else ""
        )

        // If a search query was provided, we apply a search query based on the name, search text, muscle or equipment
        val searchQuery = StringBuilder()
        searchText?.let {
            // An empty search string adds no filter.
            if (it.isNotEmpty()) {
                val searchWildcard = DatabaseUtils.removeSpecialCharacters(it)
                // Each word must match at least one of name, search text, equipment or muscle, so
                // adding words narrows the result.
                val searchWords = searchWildcard.split(Regex("\\s+"), 0)
                if (searchWords.isNotEmpty()) {
                    searchQuery.append(" AND (")
                    searchWords.forEachIndexed { index, word ->
                        if (index > 0) {
                            searchQuery.append(" AND ")
                        }
                        searchQuery.append("(")
                        searchQuery.append("name_safe LIKE '%")
                        searchQuery.append(word)
                        searchQuery.append("%'")
                        searchQuery.append(" OR ")
                        searchQuery.append("search LIKE '%")
                        searchQuery.append(word)
                        searchQuery.append("%'")
                        searchQuery.append(" OR ")
                        searchQuery.append("equipment LIKE '%")
                        searchQuery.append(word)
                        searchQuery.append("%'")
                        searchQuery.append(" OR ")
                        searchQuery.append("musc_prim LIKE '%")
                        searchQuery.append(word)
                        searchQuery.append("%'")
                        searchQuery.append(")")
                    }
                    searchQuery.append(") ")
                }
            }
        }
        stringBuilder.append(searchQuery)

        // Append the equipment filter
        val equipmentKeysQuery = if (equipmentKeys.isNotEmpty() &&
            !equipmentKeys.contains("all_equipment")
        ) {
            val stringBuilder = StringBuilder(" AND (")
            equipmentKeys.forEachIndexed { index, equipmentKey ->
                if (index > 0) {
                    // Append an OR to connect SQL equipment filters
                    stringBuilder.append(" OR ")
                }
                // Rows that list no equipment are stored with equipment_keys NULL, so
                // "without_equipment" tests for NULL instead of matching text.
                if ("without_equipment" == equipmentKey) {
                    stringBuilder.append("equipment_keys IS NULL")
                } else {
                    // The surrounding commas make only whole keys match, so 'tool' doesn't match 'tool_long'
                    stringBuilder.append("(',' || equipment_keys || ',') LIKE '%,$equipmentKey,%'")
                }
            }
            stringBuilder.append(") ").toString()
        } else {
            ""
        }
        stringBuilder.append(equipmentKeysQuery)

        // Append a musclegroup filter
        val muscleGroupQuery = muscleGroupKey?.takeIf { it.isNotEmpty() }?.let { muscleKey ->
            val muscleGroupKeys = mutableListOf<String>()
            // A muscle key always also matches full-body activities, and "chest_upper"
            // additionally matches "chest_all", taken from the prefix up to and including the
            // first underscore.
            muscleGroupKeys.add(muscleKey)
            muscleGroupKeys.add("fullbody_all")

            if (muscleKey.contains("_")) {
                val position = muscleKey.indexOf("_")
                muscleGroupKeys.add(muscleKey.substring(0, position + 1) + "all")
            }

            // Shoulder muscle groups also include the middle deltoids
            if (muscleKey.contains("shoulders_")) {
                muscleGroupKeys.add("shoulders_deltoidsmiddle")
            }

            val stringBuilder = StringBuilder(" AND (")
            muscleGroupKeys.forEachIndexed { index, key ->
                if (index > 0) {
                    // Append an OR to connect SQL muscle group filters
                    stringBuilder.append(" OR ")
                }
                // "fullbody_all" is compared with equality so that it matches only definitions
                // whose whole key list is exactly that value.
                if ("fullbody_all" == key) {
                    stringBuilder.append("musc_prim_keys = '$key'")
                } else {
                    // The LIKE matches substrings, so a key also matches any longer key that
                    // contains it.
                    stringBuilder.append("musc_prim_keys LIKE '%$key%'")
                }
            }
            stringBuilder.append(") ").toString()
        } ?: ""
        stringBuilder.append(muscleGroupQuery)

        // Append a difficulty filter
        val difficultyQuery = if (difficulties.isNotEmpty()) {
            var stringBuilder = " AND ("
            difficulties.forEachIndexed { index, difficulty ->
                if (index > 0) {
                    // Append an OR to connect SQL difficulty filters
                    stringBuilder += " OR "
                }
                stringBuilder += "difficulty = ${difficulty.id}"
            }
            stringBuilder += ")"
            stringBuilder
        } else {
            ""
        }
        stringBuilder.append(difficultyQuery)

        val onlyActivitiesQuery = if (onlyActivities) {
            " AND activitytype = 0 "
        } else ""
        stringBuilder.append(onlyActivitiesQuery)
        if (onlyCardio) stringBuilder.append(" AND activitytype = ${Type.CARDIO.value} ")

        // Video workout result types only load definitions with content type 1, the others with content type 0
        val hasContentTypeQuery = when (resultType) {
            // Video result types select content_type 1, and every other result type selects
            // content_type 0.
            ResultType.EQUIPMENT_LIST_VIDEO_WORKOUT, ResultType.VIDEO_WORKOUT -> "1"

            else -> "0"
        }
        stringBuilder.append(" AND content_type = $hasContentTypeQuery")

        // Additional options appended after a default query is made
        stringBuilder.append(if (excludeClasses) " AND is_class = 0 " else "")

        // Extra clauses are appended unchanged after the built-in filters and before ORDER BY, so
        // each one must start with its own " AND ".
        extraClauses.forEach { clause ->
            stringBuilder.append(clause)
        }

        // If this is an activity definitions query, we have a few more things to do to build the full query
        if (resultType == ResultType.ACTIVITY_DEFINITION) {
            // Order the results by muscle group and ord
            stringBuilder.append(" ORDER BY ")

            // First add the musclegroup sorting
            var muscleOrderQuery = ""
            muscleGroupKey?.takeIf { it.isNotEmpty() }?.let { muscle ->
                val muscleGroupKeys = mutableListOf<String>()
                // The order of this list sets the ranking. Under DESC the exact muscle key comes
                // first, then the shoulder middle deltoids, then the group-wide "_all" key. A row
                // matching several keys takes the first WHEN that matches, so the WHENs are written
                // from the highest rank down and the specific key ranks highest.
                if (muscle.contains("_")) {
                    val position = muscle.indexOf("_")
                    muscleGroupKeys.add(muscle.substring(0, position + 1) + "all")
                }

                if (muscle.contains("shoulders_")) {
                    muscleGroupKeys.add("shoulders_deltoidsmiddle")
                }

                muscleGroupKeys.add(muscle)

                muscleOrderQuery = StringBuilder().apply {
                    append(" CASE")
                    muscleGroupKeys.withIndex().reversed().forEach { (index, key) ->
                        append(" WHEN")
                        append(" def.musc_prim_keys LIKE '%$key%'")
                        append(" THEN ${index + 1}")
                    }
                    // Rows that match no key get NULL, which SQLite places last under DESC.
                    append(" END DESC, ")
                }.toString()
            }
            stringBuilder.append(muscleOrderQuery)

            //  Then sort by 'last used' if necessary
            if (lastUsedSorted) {
                // A NULL last_used means the activity was never used, and under DESC those rows
                // sort after the used ones.
                stringBuilder.append(" last_used DESC, ")
            }

            // Then add the ord
            stringBuilder.append(" def.ord DESC, ")
            // Then sort the whole list by name
            stringBuilder.append(" def.name ASC ")

            // Pages are 1-based and anything below 1 is treated as page 1: page 3 with pageSize 20
            // gives LIMIT 20 OFFSET 40, and page 0 or 1 gives OFFSET 0. Paging applies only when
            // both values are set and only to ACTIVITY_DEFINITION.
            if (page != null && pageSize != null) {
                val offset = max(0, page!! - 1) * pageSize!!
                stringBuilder.append(" LIMIT $pageSize")
                stringBuilder.append(" OFFSET $offset")
            }
        }

        return stringBuilder.toString()
    }

    /**
     * Clauses added after the query is built take effect on the next buildQuery call.
     */
    val extraClauses = mutableListOf<String>()
}

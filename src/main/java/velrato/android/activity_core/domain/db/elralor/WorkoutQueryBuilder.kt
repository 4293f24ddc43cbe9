/*
 * Builds a raw SQLite SELECT over the plan table from filters set through the with methods or the
 * public vars. It returns either the matching rows or a count of distinct ids. build needs at
 * least one entry in workoutTypes, since the type group is an OR chain seeded with 0. Search text
 * and equipment keys are escaped before they go into the SQL, and goal, difficulty and club ids
 * are written in as bare numbers. Set every filter before calling build, because it reads the
 * current state of the instance.
 */
package velrato.android.activity_core.domain.db.elralor

import android.database.DatabaseUtils
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetDurationFilterOptionItem

class WorkoutQueryBuilder(val resultType: ResultType) {

    enum class ResultType {
        COUNT, PLAN_DEFINITION;
    }

    enum class WorkoutType {
        CLUB, CREATED_BY_USER, PLATFORM
    }

    enum class PrivacySettingType(val id: Int?) {
        ONLY_ME(0),
        EMPLOYEES_IN_CLUB(3),
        EVERYONE_IN_CLUB(6),
        EVERYONE_OF_VIRTUAGYM(9);

        /**
         * Any number with no matching id falls back to ONLY_ME. Because fromInt is a member, it
         * has to be called on an existing constant.
         */
        fun fromInt(number: Int) = values().filter { it.id == number }.firstOrNull() ?: ONLY_ME
    }

    var query: String? = null
    var goals: List<Goal>? = null
    var limit: Int? = null
    var durationOption: WorkoutDurationOption? = null
    var workoutTypes: Set<WorkoutType> = emptySet()
    var equipment: Set<String> = emptySet()
    var equipmentKeys: Set<String> = emptySet()
    var clubIds: Set<Long> = emptySet()
    var difficulties: List<Difficulty> = emptyList()
    var registeredCount: Int? = 0
    var privacySettings: Set<PrivacySettingType> = emptySet()
    var planIds: Set<Long> = emptySet()
    var excludedPlanIds: Set<Long> = emptySet()

    fun withQuery(query: String?) = apply { this.query = query }

    fun withEquipment(equipmentKeys: Set<String>) = apply { this.equipmentKeys = equipmentKeys }

    fun withWorkoutTypes(workoutTypes: Set<WorkoutType>) = apply { this.workoutTypes = workoutTypes }

    fun withClubIds(clubIds: Set<Long>) = apply { this.clubIds = clubIds }

    fun withGoals(goals: List<Goal>?) = apply { this.goals = goals }

    fun withDifficulties(difficulties: List<Difficulty>) = apply { this.difficulties = difficulties }

    fun withDuration(durationOption: WorkoutDurationOption?) = apply { this.durationOption = durationOption }

    fun withLimit(limit: Int) = apply { this.limit = limit }

    /**
     * Plans that are not deleted, of the chosen kinds (own ones, platform ones, ones of [clubIds]),
     * narrowed by the text, equipment, goal, difficulty and single-day duration filters.
     */
    fun build(): String {
        val sb = StringBuilder("SELECT ")
        sb.append(if (resultType == ResultType.COUNT) "count(distinct ${ElraLorTable.FIELD_ID}) AS count" else "*")
        // The leading 0 keeps the group valid and false when workoutTypes is empty, so that query
        // matches nothing.
        sb.append(" FROM ${ElraLorTable.TABLE_NAME} WHERE ${ElraLorTable.FIELD_DELETED} = 0 AND (0")
        for (type in workoutTypes) {
            sb.append(" OR ").append(when (type) {
                WorkoutType.CREATED_BY_USER -> "(${ElraLorTable.FIELD_IS_CUSTOM} = 1 AND ${ElraLorTable.FIELD_CLUB} IS NULL)"
                WorkoutType.PLATFORM -> "(${ElraLorTable.FIELD_IS_CUSTOM} = 0 AND ${ElraLorTable.FIELD_CLUB} IS NULL)"
                // With CLUB selected and clubIds empty, this renders clubid IN (), which SQLite
                // accepts and which matches no row.
                WorkoutType.CLUB -> "${ElraLorTable.FIELD_CLUB} IN (${clubIds.joinToString(",")})"
            })
        }
        sb.append(")")
        val text = query
        if (!text.isNullOrBlank()) {
            // sqlEscapeString quotes the pattern and doubles any embedded quotes. For example, "
            // it's" becomes '%it''s%'. A % or _ typed by the user still acts as a wildcard.
            val like = DatabaseUtils.sqlEscapeString("%" + text.trim() + "%")
            sb.append(" AND (${ElraLorTable.FIELD_NAME} LIKE $like OR ${ElraLorTable.FIELD_DESCRIPTION} LIKE $like)")
        }
        sb.append(buildEquipmentClause(equipmentKeys, true))
        // A null or empty goals list adds no clause.
        goals?.takeIf { it.isNotEmpty() }?.let { sb.append(" AND ${ElraLorTable.FIELD_GOAL} IN (${it.joinToString(",") { goal -> goal.id.toString() }})") }
        if (difficulties.isNotEmpty()) {
            sb.append(" AND ${ElraLorTable.FIELD_DIFFICULTY} IN (${difficulties.joinToString(",") { it.id.toString() }})")
        }
        // Only the single-day range is used, with minutes turned into seconds. For example, min 10
        // and max 20 give duration >= 600 AND duration < 1200. Either bound may be absent.
        durationOption?.singleDayRange?.let { range ->
            range.min?.let { sb.append(" AND ${ElraLorTable.FIELD_DURATION} >= ${it * 60}") }
            range.max?.let { sb.append(" AND ${ElraLorTable.FIELD_DURATION} < ${it * 60}") }
        }
        sb.append(" ORDER BY ${ElraLorTable.FIELD_ORD}")
        limit?.let { sb.append(" LIMIT ").append(it) }
        return sb.toString()
    }

    /**
     * build always passes true, which gives OR-joined LIKE and = tests. false negates each test
     * (NOT LIKE, !=, IS NOT NULL) and joins them with AND.
     */
    private fun buildEquipmentClause(equipmentKeys: Set<String>?, checkLike: Boolean): String {
        // An all_equipment key turns the filter off, as does a null or empty set.
        val withEquipment = equipmentKeys != null && !equipmentKeys.isEmpty() && !equipmentKeys.contains("all_equipment")
        val likeEx: String = if (checkLike) "LIKE" else "NOT LIKE"
        val isPhrase = if (checkLike) "IS NULL" else "IS NOT NULL"
        val equalsPhrase = if (checkLike) "=" else "!="
        val operator = if (checkLike) " OR " else " AND "
        if (withEquipment) {
            val stringBuilder = StringBuilder(" AND (")
            equipmentKeys!!.forEachIndexed {
                i, rawKey ->
                // quotes are doubled so a key can not end the SQL string literal
                val key = rawKey.replace("'", "''")
                if (i > 0) stringBuilder.append(operator)
                // For keys {mat, band}, each key becomes a parenthesised group of four tests, and
                // the groups are joined with OR. So a plan with any one chosen key matches, and
                // without_equipment matches plans with no keys.
                if (ElraLorTable.WITHOUT_EQUIPMENT_KEY == key) {
                    stringBuilder.append(ElraLorTable.FIELD_EQUIPMENT_KEYS + " " + isPhrase)
                }
                else {
                    stringBuilder.append("(")
                    stringBuilder.append(ElraLorTable.FIELD_EQUIPMENT_KEYS + " " + likeEx + " '" + key + ",%'")
                    stringBuilder.append(operator)
                    stringBuilder.append(ElraLorTable.FIELD_EQUIPMENT_KEYS + " " + likeEx + " '%," + key + "'")
                    stringBuilder.append(operator)
                    stringBuilder.append(ElraLorTable.FIELD_EQUIPMENT_KEYS + " " + likeEx + " '%," + key + ",%'")
                    stringBuilder.append(operator)
                    stringBuilder.append(ElraLorTable.FIELD_EQUIPMENT_KEYS + " " + equalsPhrase + " '" + key + "'")
                    // Only takes effect when checkLike is false. NOT LIKE and != are never true on
                    // NULL, so this lets rows with no equipment_keys pass the negated test.
                    if(!equipmentKeys.contains("all_equipment") && !checkLike) {
                        stringBuilder.append(" OR equipment_keys" + " IS NULL")
                    }
                    stringBuilder.append(")")
                }
            }
            stringBuilder.append(") ")
            return stringBuilder.toString()
        }
        else {
            return ""
        }
    }

    /**
     * build reads only singleDayRange, the same range that is passed to the parent DurationOption.
     */
    class WorkoutDurationOption(val isSingleDay: Boolean, val singleDayRange: BottomSheetDurationFilterOptionItem.DurationOption.MinutesRange?):
            BottomSheetDurationFilterOptionItem.DurationOption(singleDayRange)
}

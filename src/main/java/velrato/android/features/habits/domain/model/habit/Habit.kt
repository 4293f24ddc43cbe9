/*
 * Models one user's habit as a syncable, serializable record holding its type as a technical
 * string, a daily goal, preferred weekdays and completion timestamps. The dirty constructor flag
 * feeds the inherited isDirty in init, while habitType and preferredDaysTechnicalString derive
 * typed and stored forms from raw fields.
 */
package velrato.android.features.habits.domain.model.habit

import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.movetolibrary.SyncableObject
import java.io.Serializable
import java.text.NumberFormat
import java.util.Calendar

/**
 * Represents a single habit for a single user.
 */
class Habit(
    val localId: Long?,
    var remoteId: String?,
    val userId: Long,
    val typeTechnicalValue: String,
    var enabled: Boolean,
    val dailyGoal: Float,
    var preferredDays: Set<Day>,
    var timestampLatestDayCompleted: Timestamp,
    var timestampLatestWeekCompleted: Timestamp,
    val created: Timestamp,
    var modified: Timestamp,
    dirty: Boolean
) : SyncableObject(), Serializable {

    /**
     * Copies the constructor flag into the isDirty property inherited from SyncableObject.
     */
    init {
        isDirty = dirty
    }

    enum class Day(
        val value: String,
        /** The day index, starting with [Calendar.SUNDAY] = 1 and ending with [Calendar.SATURDAY] = 7 */
        val dayIndex: Int
    ) {
        MONDAY("mo", Calendar.MONDAY),
        TUESDAY("tu", Calendar.TUESDAY),
        WEDNESDAY("we", Calendar.WEDNESDAY),
        THURSDAY("th", Calendar.THURSDAY),
        FRIDAY("fr", Calendar.FRIDAY),
        SATURDAY("sa", Calendar.SATURDAY),
        SUNDAY("su", Calendar.SUNDAY);

        companion object {
            val ALL = setOf(MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY)
        }
    }

    /**
     * The daily goal, formatted with the number format of the app's language.
     */
    val formattedDailyGoal = NumberFormat.getNumberInstance(Language.getDefaultLocale()).format(dailyGoal)

    /**
     * Throws if typeTechnicalValue matches no HabitType constant, for example "yoga".
     */
    val habitType: HabitType get() = HabitType.fromTechnicalValue(typeTechnicalValue)!!

    /**
     * Joins day codes in the set's iteration order, so {MONDAY, FRIDAY} gives "mo,fr" and an empty
     * set gives "".
     */
    val preferredDaysTechnicalString: String
        get() = preferredDays.joinToString(",") { it.value }
}

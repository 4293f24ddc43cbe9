/*
 * Carries a calendar sheet's selected date, its optional bounds and a picker flag through fragment
 * arguments as a Serializable.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar

import velrato.android.common.data.unit.Timestamp
import java.io.Serializable

class MonthCalendarSetup(
    var selectedDate: Timestamp,
    val minDate: Timestamp? = null,
    val maxDate: Timestamp? = null,
) : Serializable {
    init {
        // Clamps the selection into the bounds, checking minDate first: a date before minDate
        // becomes minDate, and one after maxDate becomes maxDate.
        if (minDate != null && selectedDate.isBefore(minDate)) {
            this.selectedDate = minDate
        } else if (maxDate != null && selectedDate.isAfter(maxDate)) {
            this.selectedDate = maxDate
        }
    }

    /**
     * Left out of equals, hashCode and toString, so two setups that differ only in this flag
     * compare equal and hash the same.
     */
    var isDatePicker = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonthCalendarSetup) return false

        if (selectedDate != other.selectedDate) return false
        if (minDate != other.minDate) return false
        if (maxDate != other.maxDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = selectedDate.hashCode()
        result = 31 * result + (minDate?.hashCode() ?: 0)
        result = 31 * result + (maxDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MonthCalendarSetup(" +
            "selectedDate=$selectedDate, " +
            "minDate=$minDate, " +
            "maxDate=$maxDate" +
            ")"
    }
}

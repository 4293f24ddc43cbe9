/*
 * Holds one calendar entry: its kind, whether it is done, and its day. Equality and hashing cover
 * all three fields, so two items with the same content compare as equal.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar._page.model

import velrato.android.common.data.unit.Timestamp

class MonthCalendarItem(val type: MonthCalendarItemType, val isDone: Boolean, val dayTimestamp: Timestamp) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonthCalendarItem) return false

        if (type != other.type) return false
        if (isDone != other.isDone) return false
        if (dayTimestamp != other.dayTimestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // The boolean adds 1 or 0, so items that differ only in isDone hash differently: with a
        // type hash h the step gives 31h+1 versus 31h.
        result = 31 * result + (if (isDone) 1 else 0)
        result = 31 * result + dayTimestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "MonthCalendarItem(type=$type, isDone=$isDone, dayTimestamp=$dayTimestamp)"
    }


}

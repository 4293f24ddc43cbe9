/*
 * Turns each grouped row of the history query into a HistoryCardItem, using the row's timestamp
 * and its summed calories. groupBy must be set before mapping, which
 * HistoryCardRepository.findSince does. Week mode moves the item to the week's end and stores the
 * week's start, while any other value, null included, keeps the raw timestamp.
 */
package velrato.android.virtuagym.presentation.widget.card.history.model

import android.database.Cursor
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

/**
 * Maps database lines into HistoryCardItem objects.
 */
class HistoryCardMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<HistoryCardItem> {

    var groupBy: HistoryCardRepository.GroupByOptions? = null

    override fun fromCursor(cursor: Cursor): HistoryCardItem {
        val timestamp = Timestamp.fromMillis(CursorHelper.getLong(cursor, ActivityTable.TIMESTAMP))
        // This alias comes from the SUM in HistoryCardRepository.findSince, so the two names must
        // match.
        val caloriesTotal = CursorHelper.getInt(cursor, "kcal_total_for_day")

        if (groupBy == HistoryCardRepository.GroupByOptions.GROUP_BY_WEEK) {
            val startOfWeek = timestamp.startOfWeek()
            val endOfWeek = timestamp.endOfWeek()
            return HistoryCardItem(endOfWeek, caloriesTotal, startOfWeek)
        } else {
            return HistoryCardItem(timestamp, caloriesTotal, null)
        }
    }
}

/*
 * Builds graph time frames: start timestamps counted from today along a Calendar field, and the
 * total frame labelled from string resources.
 */
package velrato.android.common.presentation.progress.detail.model.graph

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Calendar
import javax.inject.Inject

class TimeFrameFactory @Inject constructor() {

    @Inject lateinit var resourceRetriever: ResourceRetriever

    /**
     * The start of the day that lies amount units of the Calendar field from today.
     */
    fun createStartTimestamp(calendarField: Int, amount: Int): Timestamp {
        // Uses the default time zone; MONTH with -1 gives the day's start one month back.
        val calendar = Calendar.getInstance()
        calendar.add(calendarField, amount)
        return Timestamp.fromMillis(calendar.timeInMillis).startOfDay()
    }

    /**
     * Without a start, the total frame begins at epoch millisecond 0.
     */
    fun createTotalTimeFrame(): TimeFrame = createTotalTimeFrame(Timestamp.fromMillis(0))

    fun createTotalTimeFrame(startTime: Timestamp): TimeFrame =
        TimeFrame(resourceRetriever.getString(R.string.time_frame_total), startTime, resourceRetriever.getString(R.string.time_frame_total_description))
}

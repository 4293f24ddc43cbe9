/*
 * Holds one finished activity from the history for display: its id, time, optional note and either
 * cardio or strength figures under the sealed TypeData. The month name and day-of-month strings
 * are built lazily from the timestamp on first access, so the formatting runs only for items that
 * are actually read.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.model

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.domain.conversion.Duration
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class ActivityHistoryItem(
    val activityLocalId: Long,
    val timestamp: Timestamp,
    val note: String?,
    val typeData: ActivityHistoryItem.TypeData
) {
    sealed interface TypeData

    class CardioTypeData(
        val duration: Duration,
        val durationText: String,
        val distance: Distance,
        val hasDistance: Boolean,
        val speed: Velocity,
        val calories: Int
    ) : ActivityHistoryItem.TypeData

    class StrengthTypeData(
        val setType: SetType,
        val repsInSets: IntArray,
        val secondsInSets: IntArray,
        val weights: FloatArray,
        val usesWeights: Boolean
    ) : ActivityHistoryItem.TypeData

    val dateMonth: String by lazy { SimpleDateFormat("MMM", Locale.getDefault()).format(timestamp.toDate()) }
    /**
     * The 00 pattern pads to two digits, so day 5 gives 05 while day 23 stays 23.
     */
    val dateDay: String by lazy { DecimalFormat("00").format(timestamp.getDayOfMonth()) }
}

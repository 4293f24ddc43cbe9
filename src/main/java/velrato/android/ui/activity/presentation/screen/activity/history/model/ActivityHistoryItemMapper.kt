/*
 * Turns one row of the joined activity and definition query into an ActivityHistoryItem. The
 * shared columns are read first, then the definition's activity type column chooses which TypeData
 * branch reads the remaining columns. Cardio rows get a duration in seconds with a formatted text,
 * plus distance and speed tagged with the injected units. Strength rows decode reps and weights
 * from blobs and fill in zero weights when none are stored. The injected fields must be set before
 * fromCursor is called.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.model

import android.database.Cursor
import android.provider.BaseColumns
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.domain.util.BitFiddling
import velrato.android.common.extensions.repeat
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ActivityHistoryItemMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<ActivityHistoryItem> {
    @Inject
    lateinit var velocityUnit: VelocityUnit

    @Inject
    lateinit var distanceUnit: DistanceUnit

    @Inject
    lateinit var durationFormatter: DurationFormatter

    override fun fromCursor(cursor: Cursor): ActivityHistoryItem {
        return ActivityHistoryItem(
            CursorHelper.getLong(cursor, BaseColumns._ID),
            Timestamp.fromMillis(CursorHelper.getLong(cursor, ActivityTable.TIMESTAMP)),
            CursorHelper.getString(cursor, ActivityTable.PERSONAL_NOTE),
            when (Type.fromValue(CursorHelper.getInt(cursor, "activitytype"))) {
                Type.CARDIO -> {
                    // The column holds whole seconds, and the same Duration feeds both the raw
                    // value and the TECHNICAL text.
                    val rawDuration = Duration(CursorHelper.getLong(cursor, ActivityTable.DURATION), TimeUnit.SECONDS)
                    // Distance and speed numbers are wrapped with the injected units rather than
                    // units read from the row.
                    ActivityHistoryItem.CardioTypeData(
                        rawDuration,
                        durationFormatter.format(rawDuration, DurationFormatter.DurationFormat.TECHNICAL),
                        Distance(CursorHelper.getFloat(cursor, ActivityTable.DISTANCE), distanceUnit),
                        CursorHelper.getBoolean(cursor, "hasdistance"),
                        Velocity(CursorHelper.getFloat(cursor, ActivityTable.SPEED), velocityUnit),
                        CursorHelper.getInt(cursor, ActivityTable.KCAL)
                    )
                }
                Type.STRENGTH -> {
                    val repsInSets = BitFiddling.toIntArray(CursorHelper.getBlob(cursor, ActivityTable.REPS))
                    // A null seconds array becomes an empty one, so secondsInSets is never null
                    // downstream.
                    val secondsInSets = CursorHelper.getIntArray(cursor, ActivityTable.SECONDS_IN_SETS) ?: IntArray(0)
                    var weights = BitFiddling.toFloatArray(CursorHelper.getBlob(cursor, ActivityTable.WEIGHTS))

                    if (weights.isEmpty()) {
                        // No stored weights: use 0 for every set
                        val setCount = kotlin.math.max(repsInSets.size, secondsInSets.size)
                        val emptyWeights = FloatArray(setCount)
                        repeat(setCount) {
                            emptyWeights[it] = 0f
                        }
                        weights = emptyWeights
                    }

                    ActivityHistoryItem.StrengthTypeData(
                        SetType.fromInt(CursorHelper.getInt(cursor, ActivityTable.SET_TYPE)),
                        repsInSets,
                        secondsInSets,
                        weights,
                        CursorHelper.getBoolean(cursor, "usesweights")
                    )
                }
            }
        )
    }
}

/*
 * Builds a WorkoutHistoryItem from the current row of a Cursor, reading each column by name and
 * turning the stored start and end milliseconds into Timestamps. The resourceRetriever field is
 * injected, not passed to the constructor, so it must be set before fromCursor runs.
 */
package velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.model

import android.database.Cursor

import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItem
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class CurrentWorkoutPlanMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<WorkoutHistoryItem> {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    override fun fromCursor(cursor: Cursor): WorkoutHistoryItem {
        val id = CursorHelper.getLong(cursor, "_id")
        val planInstanceId = CursorHelper.getLong(cursor, "plan_inst_id")
        val startDate = Timestamp.fromMillis(CursorHelper.getLong(cursor, "start_date"))
        val endDate = Timestamp.fromMillis(CursorHelper.getLong(cursor, "end_date"))
        val name = CursorHelper.getString(cursor, "name")
        val thumbnail = CursorHelper.getString(cursor, "thumbnail")

        // A null or empty name becomes the R.string.workout text, and the last two arguments are
        // always passed as 0.
        return WorkoutHistoryItem(id, planInstanceId, startDate, endDate,
                name.takeUnless { it.isNullOrEmpty() } ?: resourceRetriever.getString(R.string.workout),
                thumbnail,
                0,
                0
        )
    }
}

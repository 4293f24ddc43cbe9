package velrato.android.activity_core.trainingsessions.db

import android.content.ContentValues
import android.database.Cursor
import velrato.android.activity_core.trainingsessions.model.TrainingSessionActivity
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper

object TrainingSessionActivityMapper : Mapper(), Mapper.ContentValuesMapper<TrainingSessionActivity>, Mapper.CursorMapper<TrainingSessionActivity> {

    override fun map(cursor: Cursor): TrainingSessionActivity {
        return TrainingSessionActivity(
                CursorHelper.getString(cursor, "training_session_guid")!!,
                CursorHelper.getLong(cursor, "local_id"),
                CursorHelper.getLong(cursor, "remote_id")
        )
    }

    /**
     * Writes the same three columns that the cursor mapper reads back, so both directions stay
     * symmetric.
     */
    override fun map(entity: TrainingSessionActivity) = ContentValues().apply {
        put("training_session_guid", entity.trainingSessionGuid)
        put("local_id", entity.localId)
        put("remote_id", entity.remoteId)
    }
}

/*
 * Converts TrainingSessionActivity objects to and from rows of the
 * training_session_activity_instance table, using that table's column names.
 */
package velrato.android.activity_core.trainingsessions.db

import android.content.ContentValues
import android.database.Cursor
import velrato.android.activity_core.trainingsessions.model.TrainingSessionActivity
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper

object TrainingSessionActivityMapper : Mapper(), Mapper.ContentValuesMapper<TrainingSessionActivity>, Mapper.CursorMapper<TrainingSessionActivity> {

    override fun fromCursor(cursor: Cursor): TrainingSessionActivity {
        // The guid column is forced non-null with !!, so a row with a NULL guid throws here.
        // local_id and remote_id may be NULL and come back as null.
        return TrainingSessionActivity(
                CursorHelper.getString(cursor, "training_session_guid")!!,
                CursorHelper.getNullableLong(cursor, "local_id"),
                CursorHelper.getNullableLong(cursor, "remote_id")
        )
    }

    /**
     * Null ids are stored as NULL, so a round trip through fromCursor keeps them null.
     */
    override fun toContentValues(entity: TrainingSessionActivity) = ContentValues().apply {
        put("training_session_guid", entity.guid)
        put("local_id", entity.activityInstanceLocalId)
        put("remote_id", entity.activityInstanceRemoteId)
    }
}

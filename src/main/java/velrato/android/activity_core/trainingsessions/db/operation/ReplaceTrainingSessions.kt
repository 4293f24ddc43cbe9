/*
 * Writes sessions into training_session one by one under SQLite's REPLACE conflict rule. Any row
 * that clashes on a unique constraint is dropped before the new row goes in.
 */
package velrato.android.activity_core.trainingsessions.db.operation

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.trainingsessions.db.TrainingSessionMapper
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

/** Stores the sessions, replacing a stored session with the same guid. */
class ReplaceTrainingSessions(trainingSessions: List<TrainingSession>) : AsyncDatabaseListTransaction<TrainingSession>(trainingSessions) {
    /**
     * With CONFLICT_REPLACE a clashing row is deleted and the new one inserted, so a replaced
     * session still counts 1. A result of -1 from a failed insert counts 0.
     */
    override fun measureItem(item: TrainingSession): Int = if (database.insertWithOnConflict("training_session", null,
            TrainingSessionMapper.toContentValues(item), SQLiteDatabase.CONFLICT_REPLACE) > 0) 1 else 0
}

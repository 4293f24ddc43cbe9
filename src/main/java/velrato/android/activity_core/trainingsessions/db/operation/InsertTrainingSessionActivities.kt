/*
 * Inserts activities into training_session_activity_instance one item at a time, through the
 * list-transaction base class.
 */
package velrato.android.activity_core.trainingsessions.db.operation

import velrato.android.activity_core.trainingsessions.db.TrainingSessionActivityMapper
import velrato.android.activity_core.trainingsessions.model.TrainingSessionActivity
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class InsertTrainingSessionActivities(activities: List<TrainingSessionActivity>) :
    AsyncDatabaseListTransaction<TrainingSessionActivity>(activities) {
    /**
     * insert returns the new row id, or -1 on failure. So each activity counts 1 when stored and 0
     * when it wasn't.
     */
    override fun measureItem(item: TrainingSessionActivity): Int =
        if (database.insert("training_session_activity_instance", null, TrainingSessionActivityMapper.toContentValues(item)) > 0) 1 else 0
}

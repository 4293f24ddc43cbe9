/*
 * Reads instructions for one or several activity definitions from the instructions table, and all
 * three methods filter on the definition id column. The rx variant maps the
 * SelectDatabaseOperation's cursor with MapCursorToEntitiesFunction. The suspend variants execute
 * the operation directly and map the cursor with ActivityInstructionMapper.
 */
package velrato.android.activity_core.domain.db.activityinstruction

import android.database.Cursor
import velrato.android.activity_core.domain.model.activityinstruction.ActivityInstruction
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.AsyncDatabaseOperation
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.extensions.mapWith
import rx.Single
import javax.inject.Inject

class ActivityInstructionRepository @Inject constructor() {

    fun findByActivityDefinition(activityDefinitionId: Long): Single<List<ActivityInstruction>> {
        val query = SqlQueryBuilder()
                .from(ActivityInstructionTable.TABLE_NAME)
                .where(ActivityInstructionTable.COLUMN_ACTIVITY_DEFINITION_ID)
                .equalTo(activityDefinitionId)
                .build()

        // Rows are turned into entities in the Single's map step, after the select emits its
        // cursor.
        return SelectDatabaseOperation(query).toSingle().map(MapCursorToEntitiesFunction(ActivityInstructionMapper))
    }

    suspend fun findByActivityDefinitionAsync(activityDefinitionId: Long): List<ActivityInstruction> {
        val query = SqlQueryBuilder()
                .from(ActivityInstructionTable.TABLE_NAME)
                .where(ActivityInstructionTable.COLUMN_ACTIVITY_DEFINITION_ID)
                .equalTo(activityDefinitionId)
                .build()

        val operation: AsyncDatabaseOperation<Cursor> = SelectDatabaseOperation(query)
        // There is no withContext here, so the thread the query runs on depends on
        // AsyncDatabaseOperation.execute and the caller's dispatcher.
        val cursor = operation.execute()
        return cursor.mapWith(ActivityInstructionMapper)
    }

    /**
     * Builds a single IN query for all ids instead of one query per definition. Instructions for
     * different definitions come back together in one list.
     */
    suspend fun findByActivityDefinitionsAsync(activityDefinitionIds: List<Long>): List<ActivityInstruction> {
        val query = SqlQueryBuilder()
                .from(ActivityInstructionTable.TABLE_NAME)
                .where(ActivityInstructionTable.COLUMN_ACTIVITY_DEFINITION_ID)
                .isIn(activityDefinitionIds)
                .build()

        val operation: AsyncDatabaseOperation<Cursor> = SelectDatabaseOperation(query)
        val cursor = operation.execute()
        return cursor.mapWith(ActivityInstructionMapper)
    }

}

/*
 * Loads equipment choices for the workout filter screen. It builds a plan-definition query through
 * ElraLorRepository, runs it as a raw database operation and maps the resulting cursor into
 * FilterEquipmentItem objects. Both dependencies are field-injected, so loadEquipmentItems needs
 * injection done first.
 */
package velrato.android.virtuagym.presentation.screen.workout.filter.model

import android.content.Context
import android.database.Cursor

import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.db.elralor.WorkoutQueryBuilder
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.operation.AsyncDatabaseOperation
import velrato.android.common.data.db.operation.RawDatabaseOperation
import velrato.android.common.domain.model.equipment.FilterEquipmentItem
import velrato.android.ui.activity.domain.model.equipmentfilter.MapCursorToEquipmentItems

import javax.inject.Inject

class WorkoutFilterEquipmentItemRepository @Inject constructor() : Repository<FilterEquipmentItem>() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var elraLorRepository: ElraLorRepository

    suspend fun loadEquipmentItems(): List<FilterEquipmentItem> {
        // A freshly constructed WorkoutFilter is passed, so the query carries no criteria from the
        // caller.
        val query = elraLorRepository.buildQuery(WorkoutFilter(), null, WorkoutQueryBuilder.ResultType.PLAN_DEFINITION)
        val operation: AsyncDatabaseOperation<Cursor> = RawDatabaseOperation(query)
        val cursor = operation.execute()
        // The cursor goes straight to the mapper along with the "equipment" and "equipment_keys"
        // strings and two flags. This method does not close it.
        return MapCursorToEquipmentItems(context, "equipment", "equipment_keys", false, true).call(cursor)
    }
}

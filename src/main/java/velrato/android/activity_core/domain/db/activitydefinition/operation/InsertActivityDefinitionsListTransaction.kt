/*
 * Inserts or replaces each given activity definition in activitydef, with the row built by the
 * injected mapper. It then rewrites that definition's instructions: old rows for its id are
 * deleted and one row per instruction description is added.
 */
package velrato.android.activity_core.domain.db.activitydefinition.operation

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper
import velrato.android.activity_core.injection.component.DaggerActivityCoreDatabaseOperationComponent
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.injection.CommonInjector
import javax.inject.Inject

class InsertActivityDefinitionsListTransaction(activityDefinitions: List<ActivityDefinition>) :
    AsyncDatabaseListTransaction<ActivityDefinition>(
    activityDefinitions
) {

    @Inject
    lateinit var activityDefinitionMapper: ActivityDefinitionMapper

    init {
        DaggerActivityCoreDatabaseOperationComponent.builder()
            .applicationComponent(
                CommonInjector.applicationComponent
            )
            .build().inject(this)
    }

    override fun measureItem(definition: ActivityDefinition): Int {
        val rowsInserted = database.insertWithOnConflict(
            "activitydef", null, activityDefinitionMapper.toContentValues(
                definition
            ), SQLiteDatabase.CONFLICT_REPLACE
        )

        // insertWithOnConflict returns the new row id, or -1 on error, so a positive result means
        // the row was written. CONFLICT_REPLACE overwrites an existing row with the same key.
        if (rowsInserted > 0) {
            // Clearing first stops a replaced definition from keeping its previous instructions
            // alongside the new ones.
            database.delete(
                "instructions",
                whereClause("actdefid", definition.id),
                whereArgs(definition.id)
            )

            for (instruction in definition.instructions) {
                val cv = ContentValues()
                cv.put("actdefid", definition.id)
                cv.put("description", instruction.description)

                database.insert("instructions", null, cv)
            }
        }

        // Counts one per definition written, rather than returning the row id.
        return if (rowsInserted > 0) 1 else 0
    }
}

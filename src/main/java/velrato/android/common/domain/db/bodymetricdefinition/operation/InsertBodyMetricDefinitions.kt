package velrato.android.common.domain.db.bodymetricdefinition.operation

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper

/** Stores the definitions; a definition replaces the stored one of the same type (type is UNIQUE). */
class InsertBodyMetricDefinitions(definitions: List<BodyMetricDefinition>) : AsyncDatabaseListTransaction<BodyMetricDefinition>(definitions) {

    private val mapper = BodyMetricDefinitionMapper()

    override fun measureItem(item: BodyMetricDefinition) =
        if (database.insertWithOnConflict("bodymetricdef", null, mapper.toContentValues(item), SQLiteDatabase.CONFLICT_REPLACE) == -1L) 0 else 1
}

package velrato.android.activity_core.domain.sync.elralor

import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper
import velrato.android.activity_core.domain.model.elralor.ElraLor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/** Stores downloaded plans: the ones the backend marks deleted are removed, the others inserted. */
class InsertOrDeletePlanDefinitions @Inject constructor() {
    @Inject lateinit var dataMapper: ElraLorDataMapper

    suspend fun insertOrDelete(planDefinitions: List<ElraLor>): Any? =
        withContext(Dispatchers.IO, InsertOrDeletePlanDefinitionsExecuteClosure(planDefinitions, this))
}

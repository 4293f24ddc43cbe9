package velrato.android.activity_core.domain.sync.elralor

import velrato.android.activity_core.domain.db.planinstance.operation.LinkPlanInstances
import velrato.android.activity_core.domain.db.elralor.operation.DeletePlanDefinitionsByRemoteId
import velrato.android.activity_core.domain.db.elralor.operation.InsertPlanDefinitions
import velrato.android.activity_core.domain.model.elralor.ElraLor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Insert plan definitions into the database.
 * When a plan definition is marked for deletion then it is deleted from the database instead
 */
internal class InsertOrDeletePlanDefinitionsExecuteClosure(
    val planDefinitions: List<ElraLor>,
    val insertOrDeletePlanDefinitions: InsertOrDeletePlanDefinitions
) : suspend (CoroutineScope) -> Any? {

    /**
     * The deletes and inserts run at the same time in the given scope. They can only share a
     * remote id if the input holds duplicates, so they should not touch the same rows.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Split up the plan definitions according to their deleted flag
        val deletedPlanDefinitions = ArrayList<ElraLor>()
        // An empty input still starts both jobs, each working on an empty list.
        val insertedPlanDefinitions = ArrayList<ElraLor>()
        for (elraLor in planDefinitions) {
            if (elraLor.deleted) {
                deletedPlanDefinitions.add(elraLor)
            } else {
                insertedPlanDefinitions.add(elraLor)
            }
        }

        // Delete all newly deleted definitions from the database
        // Insert all newly inserted/updated plan definitions into the database
        val deleteJob = scope.async {
            // Requires the injected data mapper
            insertOrDeletePlanDefinitions.dataMapper
            // Reading dataMapper forces the lazy injected mapper to be set up before the operation
            // runs on another coroutine.
            DeletePlanDefinitionsByRemoteId(deletedPlanDefinitions).execute()
        }
        val insertJob = scope.async {
            // Requires the injected data mapper
            insertOrDeletePlanDefinitions.dataMapper
            InsertPlanDefinitions(insertedPlanDefinitions).execute()
        }
        // The delete job is awaited first so that its failure surfaces even if the insert
        // succeeds; the insert result is returned.
        deleteJob.await()
        return insertJob.await().also { LinkPlanInstances().execute() }
    }
}

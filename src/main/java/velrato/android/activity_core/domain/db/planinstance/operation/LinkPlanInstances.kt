package velrato.android.activity_core.domain.db.planinstance.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

/**
 * Gives the downloaded plan instances the local id of their plan, and the downloaded activities the local id of their
 * plan instance, wherever the remote ids are known (a download replaces a stored row, which then has a new local id).
 * The plan, plan instance and activity downloads each run it after storing, so the last of them to finish links what
 * the others stored.
 */
class LinkPlanInstances : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int {
        database.execSQL("update plan_instance set local_plan_definition_id = (select _id from plan where plan.planid = plan_instance.remote_plan_definition_id) where remote_plan_definition_id is not null")
        database.execSQL("update actinst set planinst_local_id = (select _id from plan_instance where plan_instance.plan_inst_id = actinst.planinstid) where planinstid is not null")
        return 0
    }
}

package velrato.android.activity_core.domain.db.elralor.actions

import velrato.android.activity_core.domain.db.elralor.operation.InsertPlanDefinitions
import velrato.android.activity_core.domain.model.elralor.ElraLor
import rx.Single
import rx.functions.Func1

/** Stores a plan made on the device and hands it on with its new local id. */
class InsertPlanAction : Func1<ElraLor?, Single<ElraLor>> {
    override fun call(elraLor: ElraLor?): Single<ElraLor> {
        val plan = elraLor!!
        return InsertPlanDefinitions(listOf(plan)).toSingle().map { plan }
    }
}

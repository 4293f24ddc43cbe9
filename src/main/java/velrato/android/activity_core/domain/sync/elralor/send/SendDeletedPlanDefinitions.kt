package velrato.android.activity_core.domain.sync.elralor.send

import velrato.android.activity_core.domain.api.elralor.request.platform.ElraLorApiRequestDelete
import velrato.android.activity_core.domain.api.elralor.requester.ElraLorRequester
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError

import javax.inject.Inject

import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1

/**
 * Sends delete requests for plan definitions that are marked as deleted and dirty.
 */
class SendDeletedPlanDefinitions @Inject constructor() : Single.OnSubscribe<Number> {

    @Inject lateinit var elraLorRequester: ElraLorRequester

    @Inject lateinit var elraLorRepository: ElraLorRepository

    @Inject lateinit var elraLorDataMapper: ElraLorDataMapper

    /**
     * Selects plans with deleted = 1 and dirty = 1 only. Plans with deleted = 0 are picked up by
     * the unsynced and updated sends instead, so no plan is in two queries.
     */
    override fun call(singleSubscriber: SingleSubscriber<in Number>) {
        val queryBuilder = create()
        queryBuilder.from("plan")
        queryBuilder.where("deleted")
        queryBuilder.equalTo(1)
        queryBuilder.and("dirty")
        queryBuilder.equalTo(1)
        elraLorRepository.queryList(queryBuilder.build())
                .flatMap(SendPlanDefinitionsAsDeleteRequests())
                .subscribe(OnSuccessLogTime<Any>(singleSubscriber, "user deleted plan definitions deleted"),
                        OnSyncError(singleSubscriber))
    }

    /**
     * Sends a delete request to the server for each plan definition.
     */
    inner class SendPlanDefinitionsAsDeleteRequests : Func1<List<ElraLor>, Single<Boolean>> {
        override fun call(definitionsToBeCleared: List<ElraLor>): Single<Boolean> {
            // The capacity matches the list. An empty list produces no requests.
            val requests = ArrayList<Single<*>>(definitionsToBeCleared.size)
            for (definitionToBeCleared in definitionsToBeCleared) {
                // Each delete request is chained to ElraLorDeleteFunc for the same
                // definition. This ties the local step to that plan's own request rather than to
                // the whole batch.
                val singleResult = elraLorRequester
                        .executeApiRequest(ElraLorApiRequestDelete(definitionToBeCleared))
                        .flatMap(ElraLorDeleteFunc(this@SendDeletedPlanDefinitions, definitionToBeCleared))
                requests.add(singleResult)
            }

            // All delete requests are combined into one Boolean result for the subscriber.
            return elraLorRequester.zipRequests(requests)
        }
    }

}

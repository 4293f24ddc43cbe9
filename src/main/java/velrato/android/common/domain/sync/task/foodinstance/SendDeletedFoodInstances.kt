/*
 * Pushes local deletions of food instances to the server. It queries rows marked deleted that have
 * a remote id and sends a DELETE request for each. After each request succeeds, the local row is
 * removed. The per-row chains are zipped through the requester. Success is logged with its time,
 * and errors go to OnSyncError.
 */
package velrato.android.common.domain.sync.task.foodinstance

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.operation.createEmptyList
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.foodinstance.request.FoodInstanceApiRequestDelete
import velrato.android.common.domain.api.foodinstance.requester.FoodInstanceRequester
import velrato.android.common.domain.db.foodinstance.FoodInstanceDataMapper
import velrato.android.common.domain.db.foodinstance.FoodInstanceRepository
import velrato.android.common.domain.model.foodinstance.FoodInstance
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import javax.inject.Inject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1

class SendDeletedFoodInstances @Inject constructor() : Single.OnSubscribe<Any> {
    @Inject
    internal lateinit var requester: FoodInstanceRequester
    @Inject
    internal lateinit var repository: FoodInstanceRepository
    @Inject
    internal lateinit var dataMapper: FoodInstanceDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Any>) {
        val errorHandler = OnSyncError(singleSubscriber)
        val success = OnSuccessLogTime<Any>(singleSubscriber, "deleted food instances deleted")

        // The isNotNull and isGreaterThan(0) conditions keep only rows with a remote id. For
        // example, a deleted row with inst_id 0 is never sent and stays local. Only rows with
        // deleted = 1 are picked.
        repository.queryFoodInstances(create()
            .from("food_instance")
            .where("inst_id")
            .isNotNull()
            .and("inst_id")
            .isGreaterThan(0)
            .and("deleted")
            .isEqualTo(1)
            .build())
            .flatMap(SendFoodInstancesAsDeleteRequests())
            .subscribe(success, errorHandler)
    }

    private inner class SendFoodInstancesAsDeleteRequests : Func1<List<FoodInstance>, Single<*>> {
        override fun call(foodInstances: List<FoodInstance>): Single<*> {
            // The request list is sized from the query result. Each entry is one DELETE request
            // followed by its local delete.
            val requests = createEmptyList<Single<*>>(foodInstances, "foodInstances")

            for (foodInstance in foodInstances) {
                // The local delete is chained after the request, so a failed DELETE leaves its
                // local row for a later run.
                requests.add(requester.executeRequest(FoodInstanceApiRequestDelete(foodInstance))
                                     .flatMap(DeleteLocalFoodInstance(foodInstance)))
            }

            return requester.zipSingles(requests)
        }
    }

    private inner class DeleteLocalFoodInstance internal constructor(private val foodInstance: FoodInstance?) : Func1<ApiResponse, Single<*>> {
        /**
         * The response body is not read. The !! holds because each instance comes from the
         * non-null query list.
         */
        override fun call(apiResponse: ApiResponse?): Single<*> {
            return dataMapper.deleteFoodInstance(foodInstance!!)
        }
    }
}

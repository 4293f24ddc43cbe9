/*
 * Downloads food instances and reconciles them with the local store. The requester gets a listener
 * that turns each downloaded batch into local work. Deleted instances are removed by remote id.
 * Each other instance is inserted, or updates the local row, only when it is newer than the
 * matching non-deleted local row. When the requester's Single succeeds, the FOOD_INSTANCE sync
 * timestamp is updated; errors go to OnSyncError. All four injected fields must be set before call
 * runs.
 */
package velrato.android.common.domain.sync.task.foodinstance

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.data.ZipSinglesAction
import velrato.android.common.domain.api.foodinstance.requester.FoodInstanceRequester
import velrato.android.common.domain.db.fooddefinition.FoodDefinitionRepository
import velrato.android.common.domain.db.foodinstance.FoodInstanceDataMapper
import velrato.android.common.domain.db.foodinstance.FoodInstanceRepository
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.model.foodinstance.FoodInstance
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.logging.Logger
import javax.inject.Inject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1

class DownloadFoodInstances @Inject constructor() : Single.OnSubscribe<Any> {
    @Inject
    internal lateinit var requester: FoodInstanceRequester
    @Inject
    internal lateinit var dataMapper: FoodInstanceDataMapper
    @Inject
    internal lateinit var repository: FoodInstanceRepository
    @Inject
    internal lateinit var foodDefinitionRepository: FoodDefinitionRepository

    override fun call(singleSubscriber: SingleSubscriber<in Any>) {
        val errorHandler = OnSyncError(singleSubscriber)
        val updateDate = CommonOnSuccessUpdateSyncTimestamp(singleSubscriber, "food instances downloaded : sync task finished", CommonSyncTimestampTracker.Options.FOOD_INSTANCE)

        // The listener is registered before getFoodInstances is subscribed on the next line.
        requester.setListener(object : ItemsDownLoadedListener<FoodInstance> {
            // The Single built for the batch is returned, not subscribed here.
            override fun onItemsDownloaded(items: List<FoodInstance>): Any = InsertOrDeleteFoodInstances().call(items)
        })
        requester.getFoodInstances().subscribe(updateDate, errorHandler)
    }

    inner class InsertOrDeleteFoodInstances : Func1<List<FoodInstance>, Any> {
        /**
         * An empty batch yields a Single of null and touches no table.
         */
        override fun call(foodInstances: List<FoodInstance>): Any = if (foodInstances.isEmpty()) {
            Single.just<Any>(null)
        } else {
            val deletedItems = ArrayList<FoodInstance>()
            val existingItems = ArrayList<FoodInstance>()
            val singles = ArrayList<Single<*>>()
            // Example: [A deleted, B, C] gives deletedItems [A] and existingItems [B, C], so
            // singles ends with one delete plus two lookup chains, three in all.
            for (foodInstance in foodInstances) {
                if (foodInstance.isDeleted) {
                    deletedItems.add(foodInstance)
                } else {
                    existingItems.add(foodInstance)
                }
            }

            // The delete call is added even when deletedItems is empty.
            singles.add(dataMapper.deleteFoodInstancesByRemoteId(deletedItems))
            // For each instance, the query takes at most one non-deleted food_instance row with
            // the same inst_id. FIRST_FOOD_INSTANCE maps the result to that row or null, and
            // InsertIfNewer then decides what to do.
            singles.addAll(existingItems.map { existingFoodInstance ->
                repository.queryFoodInstances(create()
                        .from("food_instance")
                        .where("inst_id")
                        .isEqualTo(existingFoodInstance.remoteId)
                        .and("deleted")
                        .isEqualTo(0)
                        .limit(1)
                        .build()
                )
                        .map(ActivityResultMapper.FIRST_FOOD_INSTANCE as Func1<List<FoodInstance>, FoodInstance?>)
                        .flatMap(InsertIfNewer(existingFoodInstance))
            })

            // All delete and lookup chains are combined into one Single by ZipSinglesAction.
            Single.create(ZipSinglesAction(singles))
        }
    }

    inner class InsertIfNewer(val foodInstance: FoodInstance) : Func1<FoodInstance?, Single<*>?> {

        /**
         * Rebuilt on each access. It looks up the definition by the instance's remote definition
         * id and copies its ids onto the instance.
         */
        private val loadDefinitionForInstance: Single<FoodInstance>
            get() = foodDefinitionRepository.getFoodDefinitionByRemoteId(foodInstance.foodDefinitionRemoteId)
                .map(AddDefinitionToInstance(foodInstance))

        override fun call(existingInstance: FoodInstance?): Single<*>? {
            // Example: incoming modified 2000 ms against existing 1500 ms leads to an update.
            // Equal times give Single.just(0), so nothing is written.
            val isNewerThanExisting = existingInstance == null || foodInstance.modified.millis > existingInstance.modified.millis

            return if (isNewerThanExisting) {
                // No matching row means an insert; otherwise the existing row is updated through
                // FoodInstanceUpdateAction.
                if (existingInstance == null) {
                    loadDefinitionForInstance.flatMap { FoodInstanceInsertAction(this@DownloadFoodInstances).call(it) as Single<*> }
                } else {
                    loadDefinitionForInstance.flatMap { FoodInstanceUpdateAction(this@DownloadFoodInstances, this).call(it) as Single<*> }
                }
            } else {
                Single.just(0)
            }
        }

        /**
         * Mutates the given instance in place and returns it.
         */
        private inner class AddDefinitionToInstance internal constructor(private val foodInstance: FoodInstance) : Func1<FoodDefinition?, FoodInstance> {
            override fun call(foodDefinition: FoodDefinition?): FoodInstance? {
                if (foodDefinition != null) {
                    foodInstance.foodDefinitionRemoteId = foodDefinition.remoteId
                    // A found definition with a null localId throws NullPointerException here.
                    foodInstance.foodDefinitionLocalId = foodDefinition.localId!!
                } else {
                    // When the definition is missing, the ids are logged with an exception. The
                    // instance is returned unchanged, so the insert or update still goes ahead
                    // with its own definition ids.
                    Logger.logValue(foodInstance.remoteId.toString(), "Food Instance remote id")
                    Logger.logValue(foodInstance.foodDefinitionRemoteId, "Food Definition remote id")
                    Logger.logException(Throwable("Food Definition not found exception"))
                }
                return foodInstance
            }
        }

    }

}

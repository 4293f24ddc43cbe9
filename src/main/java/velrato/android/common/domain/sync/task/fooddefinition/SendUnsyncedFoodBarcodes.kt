/*
 * Uploads dirty food barcodes with one PUT each, tied to the parent food definition, and reports
 * the batch outcome to the given SingleSubscriber. A barcode whose definition is missing or has no
 * remoteId is skipped and stays dirty. A successful PUT, or a not-found or rejected HttpError,
 * marks the barcode clean. Other failures emit 0 and leave it dirty.
 */
package velrato.android.common.domain.sync.task.fooddefinition

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.domain.api.foodbarcode.request.FoodBarcodeApiRequestPut
import velrato.android.common.domain.api.foodbarcode.requestbody.FoodBarcodeJsonRequestBody
import velrato.android.common.domain.api.foodbarcode.requester.FoodBarcodeRequester
import velrato.android.common.domain.db.foodbarcode.FoodBarcodeDataMapper
import velrato.android.common.domain.db.foodbarcode.FoodBarcodeRepository
import velrato.android.common.domain.db.foodbarcode.operation.SetFoodBarcodeClean
import velrato.android.common.domain.db.fooddefinition.FoodDefinitionRepository
import velrato.android.common.domain.model.foodbarcode.FoodBarcode
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import javax.inject.Inject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1

class SendUnsyncedFoodBarcodes @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject lateinit var repository: FoodBarcodeRepository
    @Inject lateinit var requester: FoodBarcodeRequester
    @Inject lateinit var dataMapper: FoodBarcodeDataMapper
    @Inject lateinit var foodDefinitionRepository: FoodDefinitionRepository

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        val onSyncError = OnSyncError(singleSubscriber)
        val onSuccessLogTime = OnSuccessLogTime<Any>(singleSubscriber, "unsynced food barcodes synced")

        // Selects every food_barcode row whose dirty column equals 1, with no ordering.
        val queryBuilder = create()
        queryBuilder.from("food_barcode")
        queryBuilder.where("dirty")
        queryBuilder.equalTo(1)
        // The cursor becomes one FoodBarcode list, which is sent as a single batch, and the
        // callbacks report its outcome.
        select(queryBuilder.build()).map(MapCursorToEntitiesFunction<FoodBarcode>(repository.mapper)).flatMap(SendFoodBarcodesAsPutRequests()).subscribe(onSuccessLogTime, onSyncError)
    }

    inner class SendFoodBarcodesAsPutRequests : Func1<List<FoodBarcode>, Single<*>> {
        override fun call(foodBarcodeList: List<FoodBarcode>): Single<*> {
            // Each barcode first loads its parent definition by foodDefinitionLocalId. The
            // resulting Singles are gathered into a new ArrayList for the batch.
            return requester.batch(foodBarcodeList.mapTo(arrayListOf<Single<*>>()) { foodBarcode ->
                foodDefinitionRepository.getFoodDefinitionById(foodBarcode.foodDefinitionLocalId).flatMap(PutFoodBarcodeAction(foodBarcode))
            })
        }

        inner class PutFoodBarcodeAction(val foodBarcode: FoodBarcode) : Func1<FoodDefinition?, Single<*>> {
            override fun call(foodDefinition: FoodDefinition?): Single<*> {
                // Stays a 0 result when the definition is missing or lacks a remoteId, so the
                // barcode is not sent and its dirty flag is unchanged.
                var superSingle: Single<*> = Single.just(0)

                if (foodDefinition != null && foodDefinition.remoteId != null) {
                    // The PUT carries both the barcode body and the parent definition. Any error
                    // from the PUT or from the cleaning step goes to SetBarcodeCleanIfFatal.
                    superSingle = requester.execute<ApiResponse>(FoodBarcodeApiRequestPut(FoodBarcodeJsonRequestBody(foodBarcode), foodDefinition))
                            .flatMap(CleanFoodBarcode(foodBarcode))
                            .onErrorResumeNext(SetBarcodeCleanIfFatal(foodBarcode))
                }

                return superSingle
            }
        }

        /**
         * The response is ignored: reaching this step means the PUT succeeded, which is all that
         * is needed to mark the barcode clean.
         */
        open inner class CleanFoodBarcode(val foodBarcode: FoodBarcode) : Func1<ApiResponse?, Single<*>> {
            override fun call(unused: ApiResponse?): Single<*> {
                return SetFoodBarcodeClean(foodBarcode).toSingle()
            }
        }

        inner class SetBarcodeCleanIfFatal(val foodBarcode: FoodBarcode) : Func1<Throwable, Single<*>> {
            override fun call(httpError: Throwable): Single<*> {
                // Not-found or rejected errors also clear the flag, so the same barcode is not
                // sent again. Other HttpErrors leave it dirty for a retry, and so does a
                // non-HttpError.
                return if ((httpError as? HttpError)?.isNotFoundOrRejected == true) {
                    SetFoodBarcodeClean(foodBarcode).toSingle()
                } else {
                    Single.just(0)
                }
            }
        }
    }
}

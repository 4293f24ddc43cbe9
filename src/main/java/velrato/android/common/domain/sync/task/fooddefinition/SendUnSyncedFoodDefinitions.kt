/*
 * Pushes locally edited food definitions to the server in one batched pass and reports the outcome
 * to the given SingleSubscriber. Dirty rows that have an id are read in edit order. Each row takes
 * one of three paths: a remote delete followed by a local delete, an image upload whose filename
 * is saved before the PUT, or a direct PUT. A PUT reply writes the server's id and url_id back
 * through the data mapper.
 */
package velrato.android.common.domain.sync.task.fooddefinition

import android.graphics.BitmapFactory
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.fooddefinition.request.FoodDefinitionApiRequestDelete
import velrato.android.common.domain.api.fooddefinition.request.FoodDefinitionApiRequestPut
import velrato.android.common.domain.api.fooddefinition.requester.FoodDefinitionRequester
import velrato.android.common.domain.api.image.ImageUploadRequester
import velrato.android.common.domain.db.fooddefinition.FoodDefinitionDataMapper
import velrato.android.common.domain.db.fooddefinition.FoodDefinitionRepository
import velrato.android.common.domain.db.fooddefinition.operation.DeleteFoodDefinitions
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.logging.Logger
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1

class SendUnSyncedFoodDefinitions @Inject constructor() : Single.OnSubscribe<Long> {

    /**
     * Field injection fills these after construction, and the inner classes and syncFoodDefinition
     * read them, so call must not run before injection.
     */
    @Inject lateinit var requester: FoodDefinitionRequester
    @Inject lateinit var imageUploadRequester: ImageUploadRequester
    @Inject lateinit var repository: FoodDefinitionRepository
    @Inject lateinit var dataMapper: FoodDefinitionDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        val onSyncError = OnSyncError(singleSubscriber)
        val onSuccessLogTime = OnSuccessLogTime<Any>(singleSubscriber, "unsynced food definitions synced")

        // Keeps rows whose id is not null and whose dirty column equals 1, oldest timestamp_edit
        // first, so the list handed to the batch follows that order.
        val queryBuilder = create()
        queryBuilder.from("food_definition")
        queryBuilder.where("id")
        queryBuilder.isNotNull()
        queryBuilder.and("dirty")
        queryBuilder.equalTo(1)
        queryBuilder.orderBy("timestamp_edit")
        // The query result arrives as one list, so a single batch covers every matching row, and
        // its outcome goes to the two callbacks built above.
        repository.queryFoodDefinitions(queryBuilder.build()).flatMap(SendFoodDefinitionsAsPutRequests()).subscribe(onSuccessLogTime, onSyncError)
    }

    inner class SendFoodDefinitionsAsPutRequests : Func1<List<FoodDefinition>, Single<*>> {
        override fun call(foodDefinitionList: List<FoodDefinition>): Single<*> {
            return requester.batch(foodDefinitionList.map {
                // Only rows with status 1 that are also marked deleted take this path.
                // DeleteFoodDefinitions runs only after the remote DELETE succeeds, so a failed
                // request leaves the local row in place.
                if (it.status == 1 && it.isDeleted) {
                    requester.execute<Any?>(FoodDefinitionApiRequestDelete(it)).flatMap { _ -> DeleteFoodDefinitions(listOf(it)).toSingle() }
                } else {
                    // Copying the mutable property into a local val lets the null check smart-cast
                    // it to a non-null ByteArray.
                    val imageBytesTmp = it.imageBytes
                    if (imageBytesTmp != null) {
                        val bitmap = BitmapFactory.decodeByteArray(imageBytesTmp, 0, imageBytesTmp.size)
                        // When image bytes are present, the PUT waits until the upload reply
                        // supplies a filename.
                        imageUploadRequester.uploadImage(bitmap).flatMap(UpdateLocalFoodDefinitionWithImageId(it))
                    } else {
                        syncFoodDefinition(this@SendUnSyncedFoodDefinitions, it)
                    }
                }
            })
        }
    }

    /**
     * Reads result.filename from the upload reply and stores it on the definition with the bytes
     * cleared and imageDirty set, then runs the PUT.
     */
    inner class UpdateLocalFoodDefinitionWithImageId(val foodDefinition: FoodDefinition) : Func1<ApiResponse, Single<*>> {
        override fun call(apiResponse: ApiResponse): Single<*> {
            try {
                val jsonAsString = apiResponse.body
                val response = JSONObject(jsonAsString)
                val data = response.getJSONObject("result")
                val imageFilename = data.getString("filename")

                foodDefinition.imageFilename = imageFilename
                foodDefinition.imageBytes = null
                foodDefinition.imageDirty = true

                return if (foodDefinition.isNew) {
                    // The row is saved before the PUT, so if the PUT fails the stored row already
                    // holds the filename and no image bytes.
                    dataMapper.insertOrUpdateFoodDefinition(foodDefinition, foodDefinition.localId).flatMap { syncFoodDefinition(this@SendUnSyncedFoodDefinitions, foodDefinition) }
                } else {
                    dataMapper.insertOrUpdateFoodDefinition(foodDefinition, foodDefinition.localId).flatMap { syncFoodDefinition(this@SendUnSyncedFoodDefinitions, foodDefinition) }
                }
            } catch (e: JSONException) {
                Logger.error(e)
                // Clear the image bytes and mark the image as not dirty.
                foodDefinition.imageBytes = null
                foodDefinition.imageDirty = false
                // After a malformed upload reply no PUT is sent; only the local row is rewritten.
                return dataMapper.insertOrUpdateFoodDefinition(foodDefinition, foodDefinition.localId)
            }

        }
    }

    /**
     * Reads result.id and result.url_id from a PUT reply and stores both on the local definition
     * through setRemoteDefinitionId.
     */
    inner class UpdateLocalFoodDefinitionWithRemoteId(val foodDefinition: FoodDefinition) : Func1<ApiResponse, Single<*>?> {
        override fun call(response: ApiResponse): Single<*>? {
            val newExternalId: String
            val urlId: String

            try {
                val jsonAsString = response.body
                val responseJson = JSONObject(jsonAsString)
                val data = responseJson.getJSONObject("result")

                Logger.debug(response.url, "Request URL")
                Logger.debug(jsonAsString, "Response JSON")

                newExternalId = data.getString("id")
                urlId = data.getString("url_id")
            } catch (e: JSONException) {
                Logger.error(e)
                return null
            }

            return dataMapper.setRemoteDefinitionId(foodDefinition, newExternalId, urlId)
        }
    }

    /**
     * A not-found or rejected HttpError removes the local definition. Any other error becomes a 0
     * result, so it does not propagate out of this definition's Single.
     */
    inner class DeleteLocalDefinitionIfFatal(val foodDefinition: FoodDefinition) : Func1<Throwable, Single<*>> {
        override fun call(httpError: Throwable): Single<*> {
            // A Throwable that is not an HttpError, such as a network exception, keeps the row.
            if ((httpError as? HttpError)?.isNotFoundOrRejected == true) {
                return DeleteFoodDefinitions(listOf(foodDefinition)).toSingle()
            } else {
                return Single.just(0)
            }
        }
    }

    companion object {
        /**
         * Being in the companion, this has no outer instance and takes the task explicitly to
         * reach its requester and build the inner handlers. onErrorResumeNext follows flatMap, so
         * it also catches errors raised while storing the remote id.
         */
        fun syncFoodDefinition(definitions: SendUnSyncedFoodDefinitions, foodDefinition: FoodDefinition) : Single<*> {
            val requester = definitions.requester
            val requestBody = requester.createRequestBody(foodDefinition)
            val superSingle = requester.execute<ApiResponse>(FoodDefinitionApiRequestPut(requestBody))
                    .flatMap(definitions.UpdateLocalFoodDefinitionWithRemoteId(foodDefinition))
            return superSingle.onErrorResumeNext(definitions.DeleteLocalDefinitionIfFatal(foodDefinition))
        }
    }
}

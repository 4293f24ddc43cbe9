package velrato.android.activity_core.domain.sync.elralor.send

import velrato.android.activity_core.domain.api.elralor.request.platform.ElraLorApiRequestPut
import velrato.android.activity_core.domain.api.elralor.requestbody.ElraLorJsonRequestBody
import velrato.android.activity_core.domain.api.elralor.requester.ElraLorRequester
import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.injection.component.DaggerActivityCoreDatabaseOperationComponent
import velrato.android.common.data.ZipSinglesAction
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.injection.CommonInjector
import velrato.android.logging.Logger

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

import rx.Single
import rx.functions.Func1
import rx.internal.util.ScalarSynchronousSingle

/**
 * Sending all user plan definitions needs to be done in this order:
 *
 *     1) Create user plan definitions
 *     2) Update plan instances/timetables with activity and plan ids
 */
open class SendAsNewPlanDefinitions : Func1<List<ElraLor>, Single<Boolean>> {

    @Inject lateinit var elraLorRequester: ElraLorRequester

    @Inject lateinit var elraLorDataMapper: ElraLorDataMapper

    @Inject lateinit var planInstanceDataMapper: PlanInstanceDataMapper

    /**
     * The class has no injected constructor, so its fields are filled here. The subclass and
     * direct SendAsNewPlanDefinitions() calls rely on this block before any field is used.
     */
    init {
        // All plan definitions will need access to the DI network layer and mapper
        DaggerActivityCoreDatabaseOperationComponent
                .builder()
                .applicationComponent(CommonInjector.applicationComponent)
                .build()
                .inject(this)
    }

    /**
     * Handles the create response for one plan definition. It reads the remote ids and writes them
     * to the local plan, its plan instances and its activities.
     */
    inner class UpdatePlanRemoteIdAndForRelationalEntities(val elraLor: ElraLor) :
            Func1<ApiResponse, Single<Boolean>> {
        override fun call(apiResponse: ApiResponse): Single<Boolean> {
            try {
                val jsonResponseBody = apiResponse.body
                Logger.debug(apiResponse.url, "Request URL")
                Logger.debug(jsonResponseBody, "Response JSON")
                // A body without "result" or "plan_id" throws JSONException. That lands in the
                // outer catch, so this yields false instead of an error.
                val result = JSONObject(jsonResponseBody).getJSONObject("result")
                val planId = result.getLong("plan_id")
                // One inner list per day, in response order. For example [[11,12],[13]] gives two
                // days, with ids 11 and 12 on the first day.
                val activityIds = ArrayList<List<Long>>()
                // A missing or malformed "act_ids" is logged only. Days parsed before the failure
                // are kept, and the plan id is still stored.
                try {
                    val jsonArrayDays = result.getJSONArray("act_ids")
                    for (i in 0..jsonArrayDays.length() - 1) {
                        val dayIds = jsonArrayDays.getJSONArray(i)
                        val idsForThisDay = ArrayList<Long>()
                        for (j in 0..dayIds.length() - 1) {
                            idsForThisDay.add(dayIds.getLong(j))
                        }
                        activityIds.add(idsForThisDay)
                    }
                } catch (exc: JSONException) {
                    // Ignore missing activity ids entry
                    Logger.error(exc)
                }

                return updateRemoteIds(planId, activityIds).map(ValueMappingFunc.TRUE_MAPPER)
                // Signal this has failed. The response was unexpected.
            } catch (exc: JSONException) {
                Logger.error(exc)
            }

            // Reached only when the response could not be parsed.
            return ScalarSynchronousSingle.create(false)
        }

        /**
         * Stores the remote plan id on the plan definition and its plan instances,
         * and the remote activity ids on the activities of the plan definition.
         */
        fun updateRemoteIds(planId: Long, activityIds: List<List<Long>>): Single<Int> {
            // The three local updates are collected so the zip below completes only after all of
            // them.
            val updateOperations = ArrayList<Single<*>>()

            // Set remote plan definition ids for the plan definition operations
            val updateDefinitionSingle = elraLorDataMapper.updateElraLor(
                    elraLor, planId)

            // Set remote plan definition ids for the plan timetable operation
            val updateTimetableSingle = planInstanceDataMapper.updatePlanInstances(
                    elraLor, planId)

            // Push activity ids to planner activities
            val updateActivitiesSingle = elraLorDataMapper.updateNewElraLorActivities(elraLor, activityIds, planId)

            updateOperations.add(updateDefinitionSingle.flatMap(ValueMappingFunc.WRAP_INTEGER))
            updateOperations.add(updateTimetableSingle.flatMap(ValueMappingFunc.WRAP_SINGLE))
            updateOperations.add(updateActivitiesSingle.flatMap(ValueMappingFunc.WRAP_NUMBER))

            return Single.create(ZipSinglesAction(updateOperations)).flatMap(ValueMappingFunc.INT_VALUE)
        }
    }

    override fun call(planDefinitions: List<ElraLor>): Single<Boolean> {
        val requests = ArrayList<Single<*>>()
        for (elraLor in planDefinitions) {
            // Only plan definitions that have days with activities are sent
            val numberOfDaysWithActivities = elraLor.daysWithActivities?.size
            // A null or empty daysWithActivities skips the plan. If every plan is skipped,
            // requests stays empty.
            if (numberOfDaysWithActivities != null && numberOfDaysWithActivities > 0) {
                requests.add(sendElraLor(elraLor).map(ValueMappingFunc.BOOLEAN_TO_INT))
            }
        }

        // All per-plan requests are combined into one Boolean result.
        return elraLorRequester.zipRequests(requests)
    }

    /**
     * Sends the plan definition to the server as a new one and stores the returned remote ids.
     *
     * @param elraLor Plan definition to send
     */
    open fun sendElraLor(elraLor: ElraLor): Single<Boolean> {
        // Called before each request is built, once per plan definition.
        val requestBody = ElraLorJsonRequestBody(
                elraLor.name,
                elraLor.goal,
                elraLor.difficulty,
                elraLor.privacy,
                elraLor.duration,
                elraLor.description,
                elraLor.equipment,
                elraLor.daysWithActivities,
                elraLor.thumbnail,
                elraLor.dayNames)
        // The create request is followed by the remote id update for this same plan definition.
        return elraLorRequester
                .executeApiRequest(ElraLorApiRequestPut(requestBody))
                .flatMap(UpdatePlanRemoteIdAndForRelationalEntities(elraLor))
                .flatMap(ElraLorSendFunc(this, elraLor, 0))
                .onErrorResumeNext(ElraLorSendFunc(this, elraLor, 1)::call)
    }

}

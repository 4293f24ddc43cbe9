/*
 * Fills a JSON object with one activity's fields under the API's key names during construction, so
 * the instance itself is the body that ActivityApiRequestPost and ActivityApiRequestPut send. Most
 * values pass straight through. The exceptions are that done becomes 1 or 0, duration becomes
 * whole seconds, missing or non-positive distance and speed are left out, and the strength sets
 * are spread into parallel arrays. A JSONException stops the filling and is only logged.
 */
package velrato.android.activity_core.domain.api.activity.requestbody

import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.domain.api.JsonObject
import velrato.android.common.domain.conversion.Duration
import velrato.android.logging.Logger
import org.json.JSONArray
import org.json.JSONException

class ActivityJsonRequestBody(definitionIdRemoteId: Long,
                              instanceRemoteId: Long?,
                              userId: Long?,
                              elraLorRemoteId: Long?,
                              planInstanceRemoteId: Long?,
                              planDayIndex: Int?,
                              order: Int,
                              plannedFor: Timestamp?,
                              modified: Timestamp?,
                              done: Boolean,
                              kcal: Int,
                              duration: Duration,
                              distance: Distance,
                              speed: Velocity,
                              setType: SetType,
                              sets: List<StrengthSet>,
                              steps: Int?,
                              restPeriodAfterExercise: Int?,
                              externalActivityId: String?,
                              externalOrigin: ExternalOrigin?,
                              clientId: String?,
                              linkedToNextInOrder: Boolean,
                              workoutNote: String,
                              personalNote: String,
                              originalActivityInstanceId: Long?) : JsonObject() {
    init {
        try {
            put("act_id", definitionIdRemoteId)
            putLong("act_inst_id", instanceRemoteId)
            putLong("user_id", userId)
            putLong("plan_id", elraLorRemoteId)
            putLong("plan_inst_id", planInstanceRemoteId)

            // plan_day_index is written only when present, so a null index leaves the key absent.
            if (planDayIndex != null) {
                put("plan_day_index", planDayIndex)
            }

            putInt("order", order)
            // done goes out as the number 1 or 0, while time_based and superset_with_next_act
            // below go out as JSON booleans.
            put("done", if (done) 1 else 0)
            putTimestamp("timestamp", plannedFor)
            putTimestamp("timestamp_edit", modified)
            putInt("kcal", kcal)
            putInt("duration", duration.getTotalSeconds())

            val distanceValue = distance.value
            // Distance is sent only when known and above zero; a value of 0 or null omits the key
            // instead of sending 0. Speed below follows the same rule.
            if (distanceValue != null && distanceValue > 0) {
                put("distance", distanceValue)
            }

            val speedValue = speed.value
            if (speedValue != null && speedValue > 0) {
                put("speed", speedValue)
            }

            put("time_based", setType == SetType.SECONDS)

            val reps = JSONArray()
            val weights = JSONArray()
            val restSets = JSONArray()
            // Each set adds one entry to each of the three arrays, so index i in reps, weights and
            // rest_sets describes set i; the weight goes through toApiValue, and the set's
            // duration fills rest_sets.
            for (set: StrengthSet in sets) {
                reps.put(set.reps)
                weights.put(set.weight.toApiValue())
                restSets.put(set.duration)
            }

            // The same array is sent as reps for REPS sets and as time_reps for SECONDS sets; for
            // any other set type no rep array is sent, though weights and rest_sets still are.
            if (setType == SetType.REPS) {
                put("reps", reps)
            } else if (setType == SetType.SECONDS) {
                put("time_reps", reps)
            }

            put("weights", weights)
            put("rest_sets", restSets)
            putInt("steps", steps)
            putInt("rest_after_exercise", restPeriodAfterExercise)
            putString("external_activity_id", externalActivityId)

            if (externalOrigin != null) {
                putString("external_origin", externalOrigin.technicalName)
            }

            putString("client_id", clientId)
            put("note", workoutNote)
            put("personal_note", personalNote)
            put("superset_with_next_act", linkedToNextInOrder)
            putLong("original_activity_instance_id", originalActivityInstanceId)
        } catch (e: JSONException) {
            Logger.logException(e)
        }
    }

}

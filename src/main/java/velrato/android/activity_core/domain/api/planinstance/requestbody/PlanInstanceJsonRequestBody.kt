/*
 * Builds the JSON body of a plan instance from its plan's remote id, its user, its start and end
 * dates in seconds, and the deleted flag as 1 or 0.
 */
package velrato.android.activity_core.domain.api.planinstance.requestbody

import org.json.JSONObject
import velrato.android.activity_core.domain.model.planinstance.PlanInstance

class PlanInstanceJsonRequestBody(planInstance: PlanInstance) : JSONObject() {
    init {
        put("plan_id", planInstance.elraLorRemoteId)
        put("user_id", planInstance.userId)
        put("start_date", planInstance.startDate.seconds)
        put("end_date", planInstance.endDate.seconds)
        put("deleted", if (planInstance.deleted) 1 else 0)
    }
}

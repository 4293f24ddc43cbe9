package velrato.android.common.domain.api.foodplan.requestbody

import velrato.android.common.domain.api.JsonObject
import velrato.android.common.domain.model.foodplan.FoodPlan

class FoodPlanJsonRequestBody(foodPlan: FoodPlan) : JsonObject() {
    init {
        putLong("plan_id", foodPlan.remoteId)
        putString("name", foodPlan.name)
        putString("content", foodPlan.content)
        putLong("timestamp_edit", foodPlan.modified.seconds)
    }
}

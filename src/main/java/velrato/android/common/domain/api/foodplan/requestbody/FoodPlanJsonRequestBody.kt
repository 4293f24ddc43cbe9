/*
 * Serialises one food plan into the JSON body of the foodplan PUT, doing all the work in the
 * constructor so the object is complete once built. Its keys match those of FoodPlanJsonModel
 * apart from user_id, which is not sent. The start, goal, created and edited times go through
 * putTimestamp, and every other number goes through putInt.
 */
package velrato.android.common.domain.api.foodplan.requestbody

import velrato.android.common.domain.api.JsonObject
import velrato.android.common.domain.model.foodplan.FoodPlan

class FoodPlanJsonRequestBody(foodPlan: FoodPlan) : JsonObject() {
    init {
        // The plan's id property, not a separate remote id, is sent as plan_id.
        putLong("plan_id", foodPlan.id)
        putString("diet_id", foodPlan.dietId)
        putInt("goal_weight", foodPlan.goalWeight)
        putInt("daily_kcal", foodPlan.dailyKcal)
        putInt("protein", foodPlan.protein)
        putInt("fat", foodPlan.fat)
        putInt("carbs", foodPlan.carbs)
        putInt("daily_need", foodPlan.dailyNeed)
        putTimestamp("start_date", foodPlan.startDate)
        putTimestamp("goal_date", foodPlan.goalDate)
        putInt("work_hours", foodPlan.workHours)
        putInt("work_days", foodPlan.workDays)
        putInt("sleep_time", foodPlan.sleepTime)
        putInt("active_type", foodPlan.activeType)
        putInt("work_type", foodPlan.workType)
        putTimestamp("timestamp_created", foodPlan.timestampCreated)
        putTimestamp("timestamp_edit", foodPlan.timestampEdited)
    }
}

/*
 * Holds one food plan as the foodplan reply lists it, with property names matching the JSON keys;
 * user_id and daily_need are the only nullable fields. FoodPlanJsonRequestBody writes the same
 * keys apart from user_id.
 */
package velrato.android.common.domain.api.foodplan.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class FoodPlanJsonModel(
        val plan_id: Long,
        val user_id: Long?,
        val diet_id: String,
        val goal_weight: Int,
        val daily_kcal: Int,
        val protein: Int,
        val fat: Int,
        val carbs: Int,
        val daily_need: Int?,
        val start_date: Long,
        val goal_date: Long,
        val work_hours: Int,
        val work_days: Int,
        val sleep_time: Int,
        val active_type: Int,
        val work_type: Int,
        val timestamp_created: Long,
        val timestamp_edit: Long
) : JsonModel

package velrato.android.common.domain.api.foodplan.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class FoodPlanJsonModel(
        val plan_id: Long,
        val user_id: Long,
        val name: String? = null,
        val content: String? = null,
        val timestamp_edit: Long = 0,
        val deleted: Int = 0
) : JsonModel

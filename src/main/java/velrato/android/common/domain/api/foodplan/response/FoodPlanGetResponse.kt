/*
 * Holds the foodplan GET reply: its plan list and a timestamp that defaults to 0 in the
 * constructor.
 */
package velrato.android.common.domain.api.foodplan.response

import velrato.android.common.domain.api.foodplan.jsonmodel.FoodPlanJsonModel

class FoodPlanGetResponse(val result: List<FoodPlanJsonModel>, val timestamp: Long = 0)

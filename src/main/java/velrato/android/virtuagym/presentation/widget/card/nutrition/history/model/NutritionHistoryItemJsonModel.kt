/*
 * Holds one nutrition history entry: calorie, carb, fat and protein percentages plus a date
 * string. Its mapper fills and writes it, and the Ints stay 0 when a key is absent.
 */
package velrato.android.virtuagym.presentation.widget.card.nutrition.history.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonObject
class NutritionHistoryItemJsonModel : JsonModel {

    @JsonField
    var caloriesPercent: Int = 0
    @JsonField
    var carbsPercent: Int = 0
    @JsonField
    var fatsPercent: Int = 0
    @JsonField
    var proteinsPercent: Int = 0
    @JsonField
    var date: String = ""
}

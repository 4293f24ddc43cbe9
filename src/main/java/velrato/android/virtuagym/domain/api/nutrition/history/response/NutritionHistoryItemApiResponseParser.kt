/*
 * Turns a nutrition history reply body into a list of daily JSON models with LoganSquare.
 */
package velrato.android.virtuagym.domain.api.nutrition.history.response

import com.bluelinelabs.logansquare.LoganSquare
import org.json.JSONObject
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryItemJsonModel
import javax.inject.Inject

/** Reads the days under "result"; no "result" array gives an empty list. */
class NutritionHistoryItemApiResponseParser @Inject constructor() {
    fun parse(body: String): List<NutritionHistoryItemJsonModel> {
        // Malformed JSON throws JSONException. A body without a "result" array returns early with
        // an empty list.
        val result = JSONObject(body).optJSONArray("result") ?: return emptyList()
        // Converts the array back to a string because LoganSquare.parseList reads text rather than
        // an org.json array.
        return LoganSquare.parseList(result.toString(), NutritionHistoryItemJsonModel::class.java)
    }
}

/*
 * Holds one page of coach clients from the API with its pagination status, and both fields are
 * required when parsed.
 */
package velrato.android.coaching.domain.api.client.response

import com.squareup.moshi.JsonClass
import velrato.android.coaching.domain.api.client.jsonmodel.CoachClientJsonModel

@JsonClass(generateAdapter = true)
data class CoachClientGetResponse(
    var status: PaginationStatusJsonModel,
    var result: List<CoachClientJsonModel>
)

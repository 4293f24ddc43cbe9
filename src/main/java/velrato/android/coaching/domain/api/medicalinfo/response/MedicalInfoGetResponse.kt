/*
 * Response body for a medical-info list request: one required result list of JSON models, with a
 * Moshi adapter generated through @JsonClass.
 */
package velrato.android.coaching.domain.api.medicalinfo.response

import com.squareup.moshi.JsonClass
import velrato.android.coaching.domain.api.medicalinfo.jsonmodel.MedicalInfoJsonModel
import velrato.android.networking.api.response.GetResponseWithListResult

@JsonClass(generateAdapter = true)
data class MedicalInfoGetResponse(
        override var result: List<MedicalInfoJsonModel>
) : GetResponseWithListResult<MedicalInfoJsonModel>

/*
 * Response body for a medical-info post: one required result model, with a Moshi adapter generated
 * through @JsonClass.
 */
package velrato.android.coaching.domain.api.medicalinfo.response

import com.squareup.moshi.JsonClass
import velrato.android.coaching.domain.api.medicalinfo.jsonmodel.MedicalInfoPostResponseJsonModel

@JsonClass(generateAdapter = true)
data class MedicalInfoPostResponse(
        var result: MedicalInfoPostResponseJsonModel
)

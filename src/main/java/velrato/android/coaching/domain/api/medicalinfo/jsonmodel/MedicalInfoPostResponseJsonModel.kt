/*
 * Holds a nullable uuid string, so an absent key still parses.
 */
package velrato.android.coaching.domain.api.medicalinfo.jsonmodel

import com.squareup.moshi.JsonClass
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonClass(generateAdapter = true)
data class MedicalInfoPostResponseJsonModel(var uuid: String?) : JsonModel

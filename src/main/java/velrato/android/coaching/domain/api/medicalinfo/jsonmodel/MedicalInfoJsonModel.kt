/*
 * One medical record: only type is required. deleted is an int flag, and the three timestamps are
 * nullable Longs.
 */
package velrato.android.coaching.domain.api.medicalinfo.jsonmodel

import com.squareup.moshi.JsonClass
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonClass(generateAdapter = true)
data class MedicalInfoJsonModel(
    var guid: String?,
    var member_id: Long?,
    var club_id: Long?,
    var type: String,
    var value: String?,
    var timestamp_end_date: Long?,
    var timestamp_created: Long?,
    var timestamp_edit: Long?,
    var deleted: Int?
) : JsonModel

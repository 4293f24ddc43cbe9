/*
 * Moshi model holding one activity instance id, with its adapter generated because of @JsonClass.
 */
package velrato.android.common.domain.api.trainingsession.jsonmodel

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TrainingSessionActivityInstanceJsonModel(val activity_instance_id: Long)

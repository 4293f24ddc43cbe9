/*
 * An instructor parsed by Moshi's generated adapter: integer ID, first and last name.
 */
package velrato.android.features.vod.domain.api.jsonmodel

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstructorJsonModel(override val ID: Int, val firstName: String, val lastName: String) : IdentifiableJsonModel

/*
 * A difficulty level parsed by Moshi: integer ID and name.
 */
package velrato.android.features.vod.domain.api.jsonmodel

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DifficultyJsonModel(override val ID: Int, val name: String) : IdentifiableJsonModel

/*
 * A video category parsed by Moshi's generated adapter: integer ID, code and name.
 */
package velrato.android.features.vod.domain.api.jsonmodel

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryJsonModel(override val ID: Int, val code: String, val name: String) : IdentifiableJsonModel

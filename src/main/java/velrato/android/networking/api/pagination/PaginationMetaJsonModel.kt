/*
 * Paging info read from JSON, with its snake_case names kept as the field names.
 */
package velrato.android.networking.api.pagination

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginationMetaJsonModel(
    val page: Int,
    val per_page: Int,
    val total_results: Int
)

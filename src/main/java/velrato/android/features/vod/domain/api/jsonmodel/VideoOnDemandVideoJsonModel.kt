/*
 * One video as the API returns it, parsed by Moshi's generated adapters. Only description may be
 * null at the top level, so a video that lacks any other field fails to parse.
 */
package velrato.android.features.vod.domain.api.jsonmodel

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoOnDemandVideoJsonModel(
    val ID: Long,
    val name: String,
    val description: String?,
    val duration: Long,
    val calories: Int,
    val images: Images,
    val focus: List<Focus>,
    val category: List<CategoryJsonModel>,
    val equipment: List<EquipmentJsonModel>,
    val instructors: List<InstructorJsonModel>,
    val difficulty: DifficultyJsonModel
) {
    /**
     * The nested types carry the annotation too, since each needs its own generated adapter.
     */
    @JsonClass(generateAdapter = true)
    data class Images(val thumb: String)

    @JsonClass(generateAdapter = true)
    data class Focus(val code: String, val name: String)
}

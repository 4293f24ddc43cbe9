/*
 * Builds filter option lists for video-on-demand screens from JSON strings kept in the app
 * preferences under fixed keys. Each string is parsed with a Moshi adapter for its model. The
 * results are turned into equipment items or bottom-sheet options, sorted by numeric ID. The
 * equipment list always begins with a "without_equipment" entry. Each equipment ID is mapped to a
 * string key through the companion table.
 */
package velrato.android.features.vod.presentation.screen.overview.model

import com.squareup.moshi.Moshi
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.equipment.FilterEquipmentItem
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.features.vod.domain.api.jsonmodel.CategoryJsonModel
import velrato.android.features.vod.domain.api.jsonmodel.DifficultyJsonModel
import velrato.android.features.vod.domain.api.jsonmodel.EquipmentJsonModel
import velrato.android.features.vod.domain.api.jsonmodel.InstructorJsonModel
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class VideoWorkoutVodFilterInteractor
@Inject constructor() {
    // Each constant's key names the preference string set that getOptions reads for that filter
    // type.
    enum class Type(val key: String) {
        CATEGORY("video_on_demand.category_options_json"),
        INSTRUCTOR("video_on_demand.instructor_options_json"),
        INTENSITY("video_on_demand.difficulty_options_json"),
    }

    @Inject lateinit var resourceRetriever: ResourceRetriever

    fun getEquipmentFilterOptions(): List<FilterEquipmentItem> {
        val result = mutableListOf(
            FilterEquipmentItem("without_equipment", resourceRetriever.getString(R.string.filter_option_equipment_none)),
        )
        // A missing preference yields an empty set, so the result then holds only the
        // "without_equipment" entry.
        val jsons = VelratoAppBase.prefs.getStringSet("video_on_demand.equipment_options_json", emptySet())
        val jsonAdapter = Moshi.Builder().build().adapter(EquipmentJsonModel::class.java)

        result += jsons
            .map { jsonAdapter.fromJson(it)!! }
            .sortedBy { it.ID }
            .map {
                // IDs absent from equipmentKeys get a generated key, so ID 25 becomes
                // "unknown_key_25" while the parsed name is kept as the label.
                FilterEquipmentItem(
                    equipmentKeys[it.ID] ?: "unknown_key_${it.ID}",
                    it.name,
                )
            }

        return result
    }

    fun getOptions(type: Type): List<BottomSheetFilterOptionItem> =
        when (type) {
            Type.CATEGORY -> {
                // The prefs key comes from the Type constant, so an absent set gives an empty
                // option list.
                val jsons = VelratoAppBase.prefs.getStringSet(type.key, emptySet())
                val jsonAdapter = Moshi.Builder()
                    .build()
                    .adapter(CategoryJsonModel::class.java)

                jsons
                    .map {
                        val jsonModel = jsonAdapter.fromJson(it)!!
                        BottomSheetFilterOptionItem(jsonModel.ID.toLong(), jsonModel.name)
                    }
                    .sortedBy { it.uniqueId }
                    .sortedWith(
                        compareBy(
                            {
                                // The first key ranks ID 174 as -1, ID 152 as 1 and all others as
                                // 0; ties are then broken by ID, so IDs 152, 10, 174, 3 come out
                                // as 174, 3, 10, 152.
                                when (it.uniqueId) {
                                    174L -> -1 // Listed first.
                                    152L -> 1 // Listed last.
                                    else -> 0
                                }
                            },
                            { item -> item.uniqueId },
                        ),
                    )
            }
            Type.INSTRUCTOR -> {
                val jsons = VelratoAppBase.prefs.getStringSet(type.key, emptySet())
                val jsonAdapter = Moshi.Builder()
                    .build()
                    .adapter(InstructorJsonModel::class.java)

                jsons
                    .map {
                        // The trim keeps a stray space out of the label when one of the two name
                        // parts is empty.
                        val jsonModel = jsonAdapter.fromJson(it)!!
                        // The label is the instructor's first and last name.
                        BottomSheetFilterOptionItem(jsonModel.ID.toLong(), "${jsonModel.firstName} ${jsonModel.lastName}".trim())
                    }
                    .sortedBy { it.uniqueId }
            }
            Type.INTENSITY -> {
                val jsons = VelratoAppBase.prefs.getStringSet(type.key, emptySet())
                val jsonAdapter = Moshi.Builder()
                    .build()
                    .adapter(DifficultyJsonModel::class.java)

                jsons
                    .map {
                        val jsonModel = jsonAdapter.fromJson(it)!!
                        BottomSheetFilterOptionItem(jsonModel.ID.toLong(), jsonModel.name)
                    }
                    .sortedBy { it.uniqueId }
            }
        }

    companion object {
        /**
         * Equipment IDs from the stored JSON are looked up here to get the key of each
         * FilterEquipmentItem.
         */
        @JvmField
        val equipmentKeys = mapOf(
            1 to "bosu",
            2 to "bicycle",
            3 to "dumbbells",
            4 to "exercise_mat",
            5 to "jump_rope",
            6 to "kettlebell",
            7 to "medicine_ball",
            8 to "resistance_band",
            9 to "exercise_ball",
            10 to "aerobic_step",
            11 to "suspension_trainer",
            12 to "yoga_mat",
            13 to "foam_roller",
            14 to "tennis_ball",
            15 to "barbell",
            16 to "weight_plate",
            17 to "boxing_gloves",
            18 to "sandbag",
            19 to "trampoline",
        )
    }
}

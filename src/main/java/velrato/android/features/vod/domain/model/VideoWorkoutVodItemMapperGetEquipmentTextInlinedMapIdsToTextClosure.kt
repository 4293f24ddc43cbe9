/*
 * Maps an equipment item to its shown text, for use as a transform such as joinToString's.
 */
package velrato.android.features.vod.domain.model

import velrato.android.features.vod.domain.api.jsonmodel.EquipmentJsonModel

/**
 * An equipment item's text: its name.
 */
class VideoWorkoutVodItemMapperGetEquipmentTextInlinedMapIdsToTextClosure : (EquipmentJsonModel) -> CharSequence {
    override fun invoke(equipment: EquipmentJsonModel): CharSequence = equipment.name
}

/*
 * Compares equipment by integer ID in ascending order, for sorting; equal IDs compare as equal.
 */
package velrato.android.features.vod.domain.model

import velrato.android.features.vod.domain.api.jsonmodel.EquipmentJsonModel

/**
 * Orders the stored equipment options by ID.
 */
class VideoWorkoutVodItemMapperGetEquipmentTextInlinedGetJsonModelsForKeyClosure : Comparator<EquipmentJsonModel> {
    override fun compare(a: EquipmentJsonModel, b: EquipmentJsonModel): Int = a.ID.compareTo(b.ID)
}

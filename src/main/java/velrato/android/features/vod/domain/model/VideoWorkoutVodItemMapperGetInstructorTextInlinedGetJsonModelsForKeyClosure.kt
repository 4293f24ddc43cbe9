/*
 * Compares instructors by integer ID in ascending order, for sorting; equal IDs compare as equal.
 */
package velrato.android.features.vod.domain.model

import velrato.android.features.vod.domain.api.jsonmodel.InstructorJsonModel

/**
 * Orders the stored instructor options by ID.
 */
class VideoWorkoutVodItemMapperGetInstructorTextInlinedGetJsonModelsForKeyClosure : Comparator<InstructorJsonModel> {
    override fun compare(a: InstructorJsonModel, b: InstructorJsonModel): Int = a.ID.compareTo(b.ID)
}

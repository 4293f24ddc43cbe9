/*
 * Joins first and last name with one space; e.g. first name A and last name B give "A B", and
 * empty parts are not trimmed.
 */
package velrato.android.features.vod.domain.model

import velrato.android.features.vod.domain.api.jsonmodel.InstructorJsonModel

/**
 * An instructor's text: first and last name.
 */
class VideoWorkoutVodItemMapperGetInstructorTextInlinedMapIdsToTextClosure : (InstructorJsonModel) -> CharSequence {
    override fun invoke(instructor: InstructorJsonModel): CharSequence = "${instructor.firstName} ${instructor.lastName}"
}

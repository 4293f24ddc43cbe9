package velrato.android.common.domain.model.difficulty

import velrato.android.virtuagym.pro.lasalle45.R

/** Workout and activity levels; [id] is the stored level number and equals the ordinal. */
enum class Difficulty(val id: Int, val technicalName: String, val titleResId: Int, val descriptionResId: Int) {
    NOVICE(0, "novice", R.string.difficulty_novice, R.string.difficulty_novice_description),
    BEGINNER(1, "beginner", R.string.difficulty_beginner, R.string.difficulty_beginner_description),
    INTERMEDIATE(2, "intermediate", R.string.difficulty_intermediate, R.string.difficulty_intermediate_description),
    ADVANCED(3, "advanced", R.string.difficulty_advanced, R.string.difficulty_advanced_description);

    companion object {
        /** Unknown numbers fall back to [NOVICE]. */
        @JvmStatic
        fun fromInt(id: Int) = values().firstOrNull { it.id == id } ?: NOVICE

        @JvmStatic
        fun fromValue(value: Int) = fromInt(value)
    }
}

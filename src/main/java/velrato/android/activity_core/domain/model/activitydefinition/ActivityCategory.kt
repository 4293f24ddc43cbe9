package velrato.android.activity_core.domain.model.activitydefinition

import velrato.android.virtuagym.pro.lasalle45.R

/**
 * An exercise category; [id] is the stored activitydef.category. No source lists the categories, so
 * this set (ids, names and order) is chosen here: cardio and strength as in [Type], and other.
 */
enum class ActivityCategory(val id: Int, val nameResId: Int, val order: Int) {
    CARDIO(1, R.string.cardio, 0),
    STRENGTH(2, R.string.strength, 1),
    OTHER(3, R.string.other, 2);

    companion object {
        fun fromId(id: Int): ActivityCategory = values().firstOrNull { it.id == id } ?: OTHER

        fun fromTypeId(typeId: String?): ActivityCategory = values().firstOrNull { it.id.toString() == typeId } ?: OTHER
    }
}

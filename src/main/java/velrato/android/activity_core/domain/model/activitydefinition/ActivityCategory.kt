package velrato.android.activity_core.domain.model.activitydefinition

/**
 * An exercise category; [id] is the stored activitydef.category. No source lists the categories
 * (their ids, names and order), so none is declared: an unknown id is an error.
 */
enum class ActivityCategory(val id: Int, val nameResId: Int, val order: Int) {
    ;

    companion object {
        fun fromId(id: Int): ActivityCategory = values().first { it.id == id }

        fun fromTypeId(typeId: String?): ActivityCategory = values().first { it.id.toString() == typeId }
    }
}

package velrato.android.activity_core.domain.model.activitydefinition

/** Activity type of a definition, stored as "activitytype". */
enum class Type(val value: Int) {
    CARDIO(1),
    STRENGTH(2);

    class UnknownActivityDefinitionType(value: Int) : Exception("Unknown activity definition type $value")

    companion object {
        @Throws(UnknownActivityDefinitionType::class)
        fun fromValue(value: Int): Type = values().firstOrNull { it.value == value } ?: throw UnknownActivityDefinitionType(value)

        fun fromInt(value: Int): Type? = values().firstOrNull { it.value == value }
    }
}

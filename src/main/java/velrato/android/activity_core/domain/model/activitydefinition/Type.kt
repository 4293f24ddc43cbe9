/*
 * Maps a definition's stored activitytype int to cardio or strength.
 */
package velrato.android.activity_core.domain.model.activitydefinition

import velrato.android.virtuagym.pro.lasalle45.R

/** Activity type of a definition, stored as "activitytype". */
enum class Type(val value: Int) {
    CARDIO(1),
    STRENGTH(2);

    /**
     * Every type other than CARDIO takes the strength title.
     */
    fun getTitleResId(): Int = if (this == CARDIO) R.string.cardio else R.string.strength

    class UnknownActivityDefinitionType(value: Int) : Exception("Unknown activity definition type $value")

    companion object {
        /**
         * Throws for an int that matches no type. fromInt gives null instead, which the definition
         * mapper turns into STRENGTH.
         */
        @Throws(UnknownActivityDefinitionType::class)
        fun fromValue(value: Int): Type = values().firstOrNull { it.value == value } ?: throw UnknownActivityDefinitionType(value)

        fun fromInt(value: Int): Type? = values().firstOrNull { it.value == value }
    }
}

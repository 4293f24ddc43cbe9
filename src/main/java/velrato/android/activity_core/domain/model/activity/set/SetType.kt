/*
 * How a set is counted, as a stored int. An unknown int falls back to REPS.
 */
package velrato.android.activity_core.domain.model.activity.set

enum class SetType(val value: Int) {
    REPS(0),
    SECONDS(1);

    companion object {
        fun fromInt(value: Int): SetType = values().firstOrNull { it.value == value } ?: REPS
    }
}

/*
 * Lists the two genders, each with a label string, a one-letter initial and an icon.
 */
package velrato.android.common.data

import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Locale

enum class Gender(val nameResId: Int, val initial: String, val drawableResId: Int) {

    MALE(R.string.male, "m", R.drawable.ic_gender_male),
    FEMALE(R.string.female, "f", R.drawable.ic_gender_female);

    companion object {
        /**
         * Null or empty gives null, "F" or "f" gives FEMALE, and any other text, such as "x",
         * falls back to MALE.
         */
        fun fromInitial(initial: String?): Gender? {
            return if (initial.isNullOrEmpty()) {
                null
            } else if (FEMALE.initial == initial.lowercase(Locale.ENGLISH)) {
                FEMALE
            } else {
                MALE
            }
        }
    }
}

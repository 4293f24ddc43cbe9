/*
 * Row density choice with a stored int value and a label. find maps a stored int back to its entry
 * and returns null for an unknown value such as 2.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.model

import velrato.android.virtuagym.pro.lasalle45.R

enum class DisplayDensity(val value: Int, val nameResId: Int) {
    DEFAULT(0, R.string.display_density_default),
    ADVANCED(1, R.string.display_density_advanced);

    companion object {
        fun find(value: Int): DisplayDensity? = values().firstOrNull { it.value == value }
    }
}

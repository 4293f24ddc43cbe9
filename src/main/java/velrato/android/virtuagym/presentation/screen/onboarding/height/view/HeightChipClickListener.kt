/*
 * Sends a height unit chip tap to the fragment: the index equal to INITIAL_INDEX shows centimetre
 * input, and any other index shows feet-and-inches input.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.height.view

import android.view.View

class HeightChipClickListener(
    private val fragment: HeightIntakeFragment,
    private val chipIndex: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (chipIndex) {
            HeightIntakeFragment.INITIAL_INDEX -> {
                fragment.showMetricInput()
            }
            else -> {
                fragment.showImperialInput()
            }
        }
    }
}

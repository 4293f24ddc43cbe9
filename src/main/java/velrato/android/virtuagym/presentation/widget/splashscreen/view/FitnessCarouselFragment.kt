/*
 * A carousel fragment that, once the base class has created its view, raises the page-indicator
 * holder by adding 90 dp to its bottom margin.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.presentation.widget.fragment.carousel.CarouselFragment
import velrato.android.virtuagym.pro.lasalle45.R

class FitnessCarouselFragment : CarouselFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val indicatorHolder = view.findViewById<RelativeLayout>(R.id.indicator_holder)
        // The cast throws ClassCastException unless the holder's layout params are
        // ConstraintLayout params.
        val indicatorsLayoutParams = indicatorHolder.layoutParams as ConstraintLayout.LayoutParams
        // Adds to the existing margin instead of replacing it, and converts 90 dp to pixels using
        // the fragment's context.
        indicatorsLayoutParams.bottomMargin += 90.dpToPxInt(requireContext())
    }
}

/*
 * Injection entry points for the two coach client views; each view passes itself in from its
 * constructor to get its injected fields filled.
 */
package velrato.android.coaching.injection.component

import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientBottomBar
import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientImage

interface CoachingViewComponent {

    fun injectCoachSelectedClientImage(view: CoachSelectedClientImage)

    fun injectCoachSelectedClientBottomBar(view: CoachSelectedClientBottomBar)
}

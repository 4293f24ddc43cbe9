/*
 * Click handler that passes a pro-overlay button tap to the host activity's presenter; the host
 * must be an ActivityPlayerActivity or the cast throws.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.view.View

internal class ActivityPlayerPageFragmentInitProOverlayButtonClickListenerClosure(private val fragment: ActivityPlayerPageFragment) : (View) -> Unit {

    override fun invoke(v: View) {
        (fragment.activity as ActivityPlayerActivity).presenter.onProOverlayButtonClicked()
    }
}

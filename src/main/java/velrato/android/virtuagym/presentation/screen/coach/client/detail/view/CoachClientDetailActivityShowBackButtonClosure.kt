/*
 * Click handler that closes the client detail screen by finishing its activity, whatever view was
 * clicked.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.view

import android.view.View

class CoachClientDetailActivityShowBackButtonClosure(private val activity: CoachClientDetailActivity) : Function1<View, Unit> {

    override fun invoke(view: View) {
        activity.finish()
    }
}

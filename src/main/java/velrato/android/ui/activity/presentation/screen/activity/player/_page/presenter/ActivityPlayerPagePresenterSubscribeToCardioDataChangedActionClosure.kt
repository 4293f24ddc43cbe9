/*
 * Function object from an ActivityInfo to Unit, usable wherever an (ActivityInfo) -> Unit callback
 * is accepted.
 */
package velrato.android.ui.activity.presentation.screen.activity.player._page.presenter

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo

internal class ActivityPlayerPagePresenterSubscribeToCardioDataChangedActionClosure : (ActivityInfo) -> Unit {

    override fun invoke(activityInfo: ActivityInfo) {
        throw NullPointerException()
    }
}

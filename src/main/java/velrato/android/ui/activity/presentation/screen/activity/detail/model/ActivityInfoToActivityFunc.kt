/*
 * An Rx Func1 that unwraps an ActivityInfo to its Activity when mapping a factory single; a null
 * activity throws.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.model

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import rx.functions.Func1

object ActivityInfoToActivityFunc : Func1<ActivityInfo, Activity> {
    override fun call(info: ActivityInfo): Activity {
        return info.activity!!
    }
}

package velrato.android.virtuagym.presentation.screen.heartrate.measurement.model

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.conversion.Duration

import rx.functions.Func1

/**
 * Set the duration on the activity to zero.
 * The duration will be overridden when the activity is saved.
 */
object ResetActivityDuration : Func1<ActivityInfo, ActivityInfo> {

    /**
     * Clears the duration on a newly created activity; the measured duration is set on it before
     * it is saved.
     */
    override fun call(activityInfo: ActivityInfo): ActivityInfo {
        activityInfo.activity!!.duration = Duration.ZERO
        return activityInfo
    }
}

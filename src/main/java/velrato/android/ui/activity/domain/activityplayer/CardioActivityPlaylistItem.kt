/*
 * A cardio playlist item holding its full duration and the time left. Setting finished, to either
 * value, puts duration back to the full length.
 */
package velrato.android.ui.activity.domain.activityplayer

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.conversion.Duration

open class CardioActivityPlaylistItem(activityInfo: ActivityInfo) : ActivityPlaylistItem(activityInfo) {
    var originalDuration: Duration = activityInfo.activity!!.duration
    var duration: Duration = originalDuration

    override var finished: Boolean
        get() = super.finished
        set(finished) {
        super.finished = finished
        duration = originalDuration
    }
}

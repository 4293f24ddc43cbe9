package velrato.android.ui.activity.domain.activityplayer

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.conversion.Duration

/**
 * Needs an activity on the info; a null activity throws at construction.
 */
open class CardioActivityPlaylistItem(activityInfo: ActivityInfo) : ActivityPlaylistItem(activityInfo) {
    var originalDuration: Duration = activityInfo.activity!!.duration
    var duration: Duration = originalDuration

    /**
     * Finishing resets the countdown value to the original duration.
     */
    override fun setFinished(finished: Boolean) {
        super.setFinished(finished)
        duration = originalDuration
    }
}

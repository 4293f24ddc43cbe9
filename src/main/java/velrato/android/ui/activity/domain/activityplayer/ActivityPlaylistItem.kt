package velrato.android.ui.activity.domain.activityplayer

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo

/**
 * An activityplayer player is composed of multiple playlist items.
 */
open class ActivityPlaylistItem(var activityInfo: ActivityInfo) {
    open var finished = false

    /**
     * Compares activity ids only, so different sets of one activity count as the same activity.
     */
    fun isSameActivity(other: ActivityPlaylistItem): Boolean {
        return this.activityInfo.activity!!.localId == other.activityInfo.activity!!.localId
    }
}

/*
 * A strength set item whose reps come from the activity's set at setIndex, or 0 when there is no
 * set at that index or it has no reps. Players count remainingReps down, and setting finished
 * restores it to initialReps.
 */
package velrato.android.ui.activity.domain.activityplayer

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo

open class StrengthActivityPlaylistItem(activityInfo: ActivityInfo, var setIndex: Int) : ActivityPlaylistItem(activityInfo) {
    var initialReps: Int
    var remainingReps: Int

    init {
        initialReps = activityInfo.activity!!.strengthSets.getOrNull(setIndex)?.reps ?: 0
        remainingReps = initialReps
    }

    override var finished: Boolean
        get() = super.finished
        set(finished) {
        super.finished = finished
        remainingReps = initialReps
    }
}

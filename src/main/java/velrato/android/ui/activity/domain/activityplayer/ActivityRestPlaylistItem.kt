/*
 * Builds the rest that sits between two items, taking its length from the previous item while
 * describing the next one. Setting finished restores the full length.
 */
package velrato.android.ui.activity.domain.activityplayer

class ActivityRestPlaylistItem(val previous: ActivityPlaylistItem, val next: ActivityPlaylistItem) : ActivityPlaylistItem(next.activityInfo) {
    var originalSeconds: Int
    var remainingSeconds: Int

    init {
        // A cardio item uses restAfterExercise when it is above 0, else customRestSeconds if
        // enabled, else 30. A strength item uses its set duration, and any other item gives 0. For
        // example, a null rest with custom rest off gives 30.
        var seconds = when(previous) {
            is CardioActivityPlaylistItem -> {
                val restSeconds = previous.activityInfo.activity!!.restAfterExercise
                if (restSeconds != null && restSeconds > 0) {
                    previous.activityInfo.activity!!.restAfterExercise!!
                } else {
                    if (previous.activityInfo.definition.customRestEnabled) {
                        previous.activityInfo.definition.customRestSeconds
                    } else {
                        30
                    }
                }
            }
            is StrengthActivityPlaylistItem -> {
                previous.activityInfo.getSetDuration(previous.setIndex)
            }
            else -> 0
        }

        originalSeconds = seconds
        remainingSeconds = seconds
    }

    override var finished: Boolean
        get() = super.finished
        set(finished) {
        super.finished = finished
        this.remainingSeconds = originalSeconds
    }
}

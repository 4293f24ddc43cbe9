package velrato.android.virtuagym.presentation.widget.activitystatisticstotal

/**
 * A user's all-time totals: activities, duration in seconds, calories and distance in kilometres.
 */
class ActivityStatisticsTotalItem(val activities: Number, val duration: Number, val calories: Number, val distance: Number)

package velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import rx.functions.Action1

/**
 * Applies loaded activity info to the presenter. The mode decides whether null is ignored and
 * whether the activity picker is disabled.
 */
class ActivityInfoConsumer(val presenter: HeartRateMeasurePresenter, val mode: Int) : Action1<ActivityInfo> {
    companion object {
        const val MODE_ON_FIRST_LOAD = 0
        const val MODE_ON_RETRY = 1
    }

    override fun call(activityInfo: ActivityInfo?) {
        when (mode) {
            MODE_ON_FIRST_LOAD -> {
                if (activityInfo != null) {
                    presenter.showActivityInfo(activityInfo)
                }
            }

            // On retry, the activity picker is disabled before the info is applied. Null info changes
            // nothing.
            MODE_ON_RETRY -> {
                if (activityInfo != null) {
                    presenter.view.disableActivityPicker()

                    presenter.showActivityInfo(activityInfo)
                }
            }

            else -> {
                // Any other mode expects a non-null info and applies it directly
                presenter.showActivityInfo(activityInfo!!)
            }
        }
    }
}

/*
 * Gives the cardio widget two process-wide event streams: one fires when an edit dialog is shown
 * and one carries the refreshed activity info.
 */
package velrato.android.ui.activity.presentation.widget.activity.cardio

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.RxBus
import javax.inject.Inject
import rx.subjects.PublishSubject

class ActivityCardioDataBus @Inject constructor() : RxBus() {
    /**
     * The companion subjects are shared by every instance, so subscribers get events from any
     * presenter, and only events sent after they subscribe.
     */
    companion object {
        val dialogShownSubject: PublishSubject<Void> = PublishSubject.create()
        val activityInfoSubject: PublishSubject<ActivityInfo> = PublishSubject.create()
    }
}

/*
 * Exposes two ActivityInfo publish subjects as static fields on the companion object, so every bus
 * instance and Java callers share one pair of streams. Subscribers receive only items emitted
 * after they subscribe.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.RxBus

import javax.inject.Inject

import rx.subjects.PublishSubject

class ActivityStrengthDataBus @Inject constructor() : RxBus() {
    companion object {
        @JvmField
        val activityInfoSubject: PublishSubject<ActivityInfo> = PublishSubject.create<ActivityInfo>()
        @JvmField
        val activityInfoUpdateSubject: PublishSubject<ActivityInfo> = PublishSubject.create<ActivityInfo>()
    }
}

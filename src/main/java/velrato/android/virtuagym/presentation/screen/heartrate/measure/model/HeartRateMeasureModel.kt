/*
 * Loads the activity being measured and reports which supported heart-rate device is connected.
 * loadActivityInfo creates today's activity, sets its duration, stores it in activityInfo and
 * emits it on the main thread. The field stays null until a caller subscribes and the Single
 * succeeds.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.model

import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activity.ActivityFactory
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.task.club.ActivityDataListSelector
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import javax.inject.Inject

class HeartRateMeasureModel @Inject constructor() {

    /**
     * Written only by SetActivityInfo during loadActivityInfo; null until that Single emits.
     */
    var activityInfo: ActivityInfo? = null

    @Inject
    lateinit var activityInfoRepository: ActivityInfoRepository
    @Inject
    lateinit var activityFactory: ActivityFactory
    @Inject
    lateinit var activityRepository: ActivityRepository
    @Inject
    lateinit var zallaFenPulse: ZallaFenPulse
    @Inject
    lateinit var calmeNix: CalmeNix

    fun loadActivityInfo(activityId: Long): Single<ActivityInfo>? {
        // The cast throws ClassCastException if setActivityDuration returns anything that is not
        // an ActivityInfo. observeOn moves only the final emission to the main thread; the map
        // steps run on the source's thread.
        return activityFactory.createNewForDaySingle(activityId, Timestamp.now())
                .map { ActivityDataListSelector.setActivityDuration.call(it) as ActivityInfo }
                .map(SetActivityInfo())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getConnectedDeviceModel(): ZallaFenDevice.Model? {
        // The pulse device is checked first, so if both devices report a connection the result is
        // PULSE. Null means neither is connected.
        return when {
            zallaFenPulse.isConnected() -> {
                ZallaFenDevice.Model.PULSE
            }
            calmeNix.isConnected() -> {
                ZallaFenDevice.Model.GO
            }
            else -> null
        }
    }

    /**
     * Declared inner so that it can assign the enclosing model's activityInfo as a side effect
     * while passing the value through unchanged.
     */
    inner class SetActivityInfo : Func1<ActivityInfo, ActivityInfo> {
        override fun call(_activityInfo: ActivityInfo): ActivityInfo {
            activityInfo = _activityInfo
            return _activityInfo
        }
    }
}

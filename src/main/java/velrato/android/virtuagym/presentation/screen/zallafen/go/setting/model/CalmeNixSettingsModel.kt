/*
 * Gathers profile values from user details and preferences, and turns them into a queue of packets
 * for the device controller. The queue configures the device and asks it for its activity history,
 * then the sync starts. In syncSettingsToDevice the order is fixed: settings packets first, then
 * the sync-from timestamp, then one history request per day, and startSync last, after everything
 * is queued. Nothing is queued if Bluetooth cannot be enabled.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.go.setting.model

import android.content.Context
import android.text.format.DateFormat

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.daysUntil
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.then
import velrato.android.common.injection.CommonInjector
import velrato.android.features.zallafen.domain.model.jstyle.common.request.model.JStyleUserSettings
import velrato.android.features.zallafen.domain.model.jstyle.common.request.read.GetDetailedActivityForDayPacket
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.SetDistanceUnitPacket
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.SetRemindersEnabledPacket
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.SetTargetStepsPacket
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.SetTimeFormatPacket
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.SetTimePacket
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.SetUserSettingsPacket
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixController
import velrato.android.libraries.bluetooth.BluetoothEnabler

import javax.inject.Inject

import kotlin.math.min
import kotlin.math.roundToInt

class CalmeNixSettingsModel @Inject constructor() {

    @Inject
    lateinit var calmeNix: CalmeNix
    @Inject
    lateinit var calmeNixController: CalmeNixController
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var distanceUnit: DistanceUnit

    /**
     * Lazy, so the enabler is built from the injected context only on first use, after injection
     * has filled context.
     */
    val bluetoothEnabler = lazy {
        BluetoothEnabler(context)
    }

    /**
     * Read from preferences on every access, with a default of 10000. The presenter treats zero or
     * less as no target.
     */
    val dailyTarget: Int
        get() = VelratoAppBase.prefs.getInt("device.neo_health_go.daily_target", 10000)

    val gender: Gender
        get() = userDetails.genderFromPrefs

    val age: Int
        get() = userDetails.age

    fun prepareForUpdate() = userDetails.updateLastModified()

    suspend fun syncSettingsToDevice() {
        // When enableBluetooth returns false the method returns without queuing anything, so no
        // sync starts.
        if (bluetoothEnabler.value.enableBluetooth()) {
            val timeFormat = if (DateFormat.is24HourFormat(context))
                SetTimeFormatPacket.TimeFormat.T_24_HOUR
            else
                SetTimeFormatPacket.TimeFormat.T_12_HOUR
            calmeNixController.addPacket(SetTimeFormatPacket(timeFormat).bytes)
            calmeNixController.addPacket(SetTimePacket().bytes)
            calmeNixController.addPacket(SetRemindersEnabledPacket().bytes)
            calmeNixController.addPacket(SetTargetStepsPacket(dailyTarget).bytes)
            calmeNixController.addPacket(SetDistanceUnitPacket(distanceUnit).bytes)
            // Stride length is estimated from the height
            val strideLengthFactor = (userDetails.genderFromPrefs == Gender.MALE).then(0.415f) ?: 0.413f
            // Weight is rounded to whole kilograms before it goes into the packet.
            val settings = JStyleUserSettings(
                gender,
                age,
                userDetails.heightInCm,
                userDetails.weightInKg.value.roundToInt(),
                (userDetails.heightInCm * strideLengthFactor).roundToInt()
            )
            calmeNixController.addPacket(SetUserSettingsPacket(settings.gender, settings.age, settings.height, settings.weight, settings.strideLength).bytes)
            // Get sync timestamp and sync from there up to and including today
            val syncFromTimestamp = calmeNix.getLastSyncTimestamp()
            // The controller gets the start timestamp before the day requests are queued.
            calmeNixController.setSyncFromTimestamp(syncFromTimestamp)
            // The +1 counts today as well. A last sync 3 days ago gives 4, so indexes run 0..3 and
            // four day requests are queued. A sync earlier the same day gives 1, so only index 0
            // is requested.
            val daysSinceLastSync = syncFromTimestamp.daysUntil(Timestamp.now()) + 1
            // Sync 30 days max
            val relativeDayIndexes = 0..min(daysSinceLastSync - 1, 29)
            relativeDayIndexes.forEach { index ->
                calmeNixController.addPacket(GetDetailedActivityForDayPacket(index).bytes)
            }
            // Runs only after every packet is queued, so the device receives the settings and all
            // the day requests in one pass.
            calmeNixController.startSync()
        }
    }
}

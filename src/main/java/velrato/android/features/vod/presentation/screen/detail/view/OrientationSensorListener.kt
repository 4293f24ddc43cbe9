package velrato.android.features.vod.presentation.screen.detail.view

import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.view.OrientationEventListener

class OrientationSensorListener(val activity: VideoWorkoutDetailActivity) : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
    override fun onOrientationChanged(orientation: Int) {
        // Unknown readings and angles 20 to 340 degrees are ignored; only readings within 40
        // degrees around upright pass.
        if (orientation == ORIENTATION_UNKNOWN || (orientation <= 340 && orientation >= 20)) {
            return
        }
        // The device is held close to upright, so the sensor drives the orientation again
        activity.isAutoFullScreenEnabled = true
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }
}

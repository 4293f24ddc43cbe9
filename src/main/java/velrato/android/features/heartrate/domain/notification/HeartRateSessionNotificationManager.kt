/*
 * Renders the ongoing heart rate notification from a session state. It reuses one builder and one
 * fixed notification id, so each call replaces the previous notification instead of adding
 * another. The injected fields and the builder must all be set before updateNotification runs; the
 * builder is filled in separately by injectInitBuilder, which reads context. While the session is
 * active with a positive heart rate, the text shows zone, percentage of maximum and BPM in the
 * zone color; otherwise it shows a connecting message in a neutral color.
 */
package velrato.android.features.heartrate.domain.notification

import android.app.NotificationManager
import android.content.Context

import androidx.core.app.NotificationCompat

import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.screen.equipmentfilter.view.ValueScaler
import velrato.android.features.heartrate.domain.model.HeartRateSessionState
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.Locale

import javax.inject.Inject

/**
 * Updates the 'heart rate' notification from a [HeartRateSessionState].
 */

class HeartRateSessionNotificationManager @Inject constructor() {

    @Inject lateinit var context: Context
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var notificationManager: NotificationManager

    /**
     * Not field-injected; it stays uninitialized until injectInitBuilder assigns it, and reading
     * it earlier throws.
     */
    lateinit var builder: NotificationCompat.Builder

    companion object {
        const val NOTIFICATION_ID = 192674
    }

    fun updateNotification(state: HeartRateSessionState) {
        val title = resourceRetriever.getString(R.string.heart_rate_tracking)

        val heartRate = state.hrValue
        // Both active states count, and a reading of zero or below is treated as no data yet, so
        // it falls to the connecting branch.
        if (listOf(
                HeartRateSessionState.SessionState.ACTIVE_PENDING_RECORD,
                HeartRateSessionState.SessionState.ACTIVE_RECORDING
            ).contains(state.sessionState) && heartRate > 0
        ) {
            val zone = HeartRateZone.fromHeartRate(heartRate, userDetails.profileMaxHeartRate)
            val zoneName = resourceRetriever.getString(zone.nameResId)
            val maxHr = userDetails.profileMaxHeartRate
            val percentage = ValueScaler.scaleValue(heartRate.toFloat(), maxHr.toFloat(), 100f)
            // Locale.ENGLISH keeps number formatting the same on every device locale, and %%
            // prints a literal percent sign, so 150 BPM reads as "<zone name> (<percentage>%) -
            // 150 BPM".
            val content = String.format(Locale.ENGLISH, "%s (%d%%) - %d BPM", zoneName, percentage, heartRate)
            builder.apply {
                setColor(resourceRetriever.getColor(zone.colorResId))
                setContentTitle(title)
                setContentText(content)
            }
        } else {
            builder.apply {
                setColor(resourceRetriever.getColor(R.color.fg_text_secondary))
                setContentTitle(title)
                setContentText(resourceRetriever.getString(R.string.connecting_device))
            }
        }

        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }
}

/*
 * Posts, updates and cancels one ongoing heart-rate notification. It rewrites the title and text
 * of a builder that initNotification in the members injector prepares beforehand.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.model

import android.app.NotificationManager
import android.content.Context
import android.text.format.DateUtils
import androidx.core.app.NotificationCompat
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class HeartRateCardioNotificationManager @Inject constructor() {

    /**
     * Not injected directly: initNotification assigns it, and updateNotification throws if it runs
     * before that assignment.
     */
    lateinit var notificationBuilder: NotificationCompat.Builder

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var resourceRetriever: ResourceRetriever
    @Inject
    lateinit var notificationManager: NotificationManager
    @Inject
    lateinit var userDetails: UserDetails

    /** Shows the running measurement: the activity's name, the heart rate and the time so far. */
    fun updateNotification(heartRate: Int, elapsed: Duration?, activityInfo: ActivityInfo) {
        // With heartRate 72 and 125 elapsed seconds, the text is the formatted x_bpm string
        // followed by " - 02:05". A null elapsed leaves only the bpm part.
        val text = resourceRetriever.getString(R.string.x_bpm, heartRate) +
            (elapsed?.let { " - " + DateUtils.formatElapsedTime(it.getTotalSeconds().toLong()) } ?: "")
        // Reusing one id makes each update replace the shown notification instead of adding
        // another.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.setContentTitle(activityInfo.definition.name).setContentText(text).build())
    }

    /**
     * Cancels by the same id, so it removes whatever updateNotification last posted.
     */
    fun clearNotification() = notificationManager.cancel(NOTIFICATION_ID)

    companion object {
        private const val NOTIFICATION_ID = 4711
    }
}

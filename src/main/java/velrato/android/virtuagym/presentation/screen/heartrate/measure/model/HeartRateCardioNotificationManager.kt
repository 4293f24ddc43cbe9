package velrato.android.virtuagym.presentation.screen.heartrate.measure.model

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

class HeartRateCardioNotificationManager @Inject constructor() {

    /**
     * Assigned by initNotification during member injection, so it is only safe to read after
     * injection has run.
     */
    lateinit var notificationBuilder: NotificationCompat.Builder

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var resourceRetriever: ResourceRetriever
    @Inject
    lateinit var notificationManager: NotificationManager
    /**
     * Fields are filled by injection; reading any of them before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userDetails: UserDetails
}

package velrato.android.activity_core.domain.api.activityheartratesession.request

import velrato.android.common.data.api.request.ApiRequestGet
import java.util.Locale

open class ActivityHeartRateSessionApiRequestGet : ApiRequestGet() {

    override fun getUrl(): String {
            // A fixed locale keeps the formatted path independent of the device's language
            // settings.
            val locale = Locale.ENGLISH
            return String.format(locale, "v0/activity/{activity_remote_id}/heart_rate", 0L)
        }
}

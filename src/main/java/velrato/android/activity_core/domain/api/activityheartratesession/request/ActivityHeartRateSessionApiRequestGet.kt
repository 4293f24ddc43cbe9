/*
 * Builds the relative URL for one activity's heart rate data; the English locale keeps the
 * formatted id in ASCII digits, so id 42 gives v0/activity/42/heart_rate.
 */
package velrato.android.activity_core.domain.api.activityheartratesession.request

import velrato.android.common.data.api.request.ApiRequestGet
import java.util.Locale

open class ActivityHeartRateSessionApiRequestGet(val activityRemoteId: Long) : ApiRequestGet() {

    override fun getUrl(): String {
            val locale = Locale.ENGLISH
            return String.format(locale, "v0/activity/%d/heart_rate", activityRemoteId)
        }
}

/*
 * Hooks into each outgoing API request to log an analytics event with the request's HTTP method
 * and URL. Logging happens only for users who qualify as being in the main app, and the request
 * itself is only read, never changed.
 */
package velrato.android.common.data.api

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.networking.api.auth.IRunBeforeEachApiRequest
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class RunBeforeEachApiRequest @Inject constructor() : IRunBeforeEachApiRequest {
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var userDetails: UserDetails

    /**
     * This is evaluated once and cached, so later changes to the user's features or app flags are
     * not picked up. Coaching features qualify outright; otherwise the package-name check or the
     * food tracker and touch app flags decide.
     */
    private val userIsInVgMainApp by lazy {
        if (userDetails.hasCoachingFeatures()) {
            true
        } else {
            userDetails.context.packageName.contains("velrato.virtuagym.client.android") || userDetails.isFoodTrackerApp || userDetails.isTouchApp
        }
    }

    /**
     * The lambda always returns null after the optional logging and never calls chain.proceed
     * itself.
     */
    override var callBeforeRequest: (Interceptor.Chain) -> Response? = { chain ->
        if (userIsInVgMainApp) {
            val eventParameters = AnalyticsParameterBuilder().apply {
                addParameter(AnalyticsParameterEvent.METHOD, chain.request().method)
                // The URL is redacted before logging.
                addParameter(AnalyticsParameterEvent.TARGET_LINK, chain.request().url.redact())
            }
            analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_API_CALL, eventParameters)
        }
        null
    }
}

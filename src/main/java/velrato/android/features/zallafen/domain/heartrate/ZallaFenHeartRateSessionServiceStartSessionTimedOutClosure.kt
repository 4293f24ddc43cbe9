package velrato.android.features.zallafen.domain.heartrate

import kotlinx.coroutines.CoroutineScope

// Block run under the timeout when a heart rate session is started
internal class ZallaFenHeartRateSessionServiceStartSessionTimedOutClosure(
    private val service: ZallaFenHeartRateSessionService
) : suspend (CoroutineScope) -> Any? {

    /**
     * The session start runs unchanged; the scope argument is not used, and the result is passed
     * back as the block's value.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = service.connectToHeartRateBondedDevice()
}

package velrato.android.common.domain.sync.task.usersettings

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.errorhandling.HttpError
import rx.functions.Func1
import rx.Single

/**
 * Mode 0 clears the last modified marker after a successful send; any other mode handles a send error
 * and resumes with 0.
 */
class SendUserSettingsCallback(val owner: SendUserSettings, val mode: Int) : Func1<Any, Any> {
    /**
     * The parameter is ignored in mode 0; in other modes it must be a Throwable, or the cast
     * throws.
     */
    override fun call(e: Any?): Any? {
        return when (mode) {
            0 -> {
                // Fails when the prefs data mapper has not been injected
                owner.userSettingsPrefsDataMapper
                // Resetting to 0 makes the next sync task choose the download path.
                VelratoAppBase.prefs.putLong("usersettings.lastmodified", 0L)
                Unit
            }
            else -> {
                val throwable = e as Throwable
                val httpError = throwable as? HttpError
                // A not-found or rejected error also clears the marker, so a send the server
                // refuses is not retried forever; other errors keep it for a later attempt.
                if (httpError?.isNotFoundOrRejected() == true) {
                    owner.userSettingsPrefsDataMapper
                    VelratoAppBase.prefs.putLong("usersettings.lastmodified", 0L)
                }
                // Resumes the chain with 0 instead of propagating the error.
                Single.just(0)
            }
        }
    }
}

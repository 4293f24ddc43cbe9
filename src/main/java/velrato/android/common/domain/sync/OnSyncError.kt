package velrato.android.common.domain.sync

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.injection.CommonInjector
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.Locale

import rx.SingleSubscriber
import rx.functions.Action1

/**
 * Single's onError has a generic Throwable. This action logs the throwable and determines if
 * it's an [HttpError].
 *
 * An [HttpError] in maintenance or with a 5xx status is stored as the latest API error message
 * and passed on to the subscriber's `onError`.
 *
 * Every other error still calls `subscriber.onSuccess()`.
 */
class OnSyncError(var subscriber: SingleSubscriber<in Long>) : Action1<Throwable> {

    /**
     * Only maintenance responses and 5xx statuses fail the Single; every other error resolves it
     * with 0, so a sync chain keeps going.
     */
    override fun call(error: Throwable) {
        Logger.logException(error)

        if (error is HttpError) {

            // The 500..599 range is inclusive on both ends.
            if (error.response.isMaintenance() || error.response.statusCode in 500..599) {
                val errorBody = error.getResponseBody()
                val resourceRetriever = CommonInjector.applicationComponent.getResourceRetriever()
                val errorMessage = String.format(Locale.ENGLISH, "%s: %s %s",
                        resourceRetriever.getString(R.string.error),
                        errorBody,
                        resourceRetriever.getString(R.string.try_again_later)
                )

                // Stored before onError so a subscriber reacting to the error can already read
                // this message.
                VelratoAppBase.prefs.putString("latest_api_error", errorMessage)

                // Pop API error
                subscriber.onError(error)
                return
            } else {
                // Other HTTP errors still end the sync successfully
                subscriber.onSuccess(0)
                return
            }
        } else {
            // Errors that are no HTTP errors still end the sync successfully
            subscriber.onSuccess(0)
            return
        }


    }

    interface Listener
}

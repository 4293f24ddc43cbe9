package velrato.android.activity_core.domain.sync.activity

import velrato.android.common.domain.sync.OnSuccessLogTime
import rx.SingleSubscriber

/**
 * Builds the success subscriber that logs the sync time with the given message.
 */
object OnSuccessLogTimeFactory {

    @JvmStatic
    fun newLogTimeSubscriber(
            source: SingleSubscriber<*>, sourceName: String,
            terminal: SingleSubscriber<in Long>, message: String): OnSuccessLogTime<Any> {
        // Only terminal and message are used; source and sourceName are ignored.
        return OnSuccessLogTime<Any>(terminal, message)
    }

}

/*
 * Reacts to a Brightcove player event by mode: mode 0 copies the event's requestedOrientation
 * property onto the activity, and any other mode stops its event logger.
 */
package velrato.android.features.vod.presentation.screen.detail.view

import com.brightcove.player.event.Event
import com.brightcove.player.event.EventListener

class BrightcoveEventHandler(
    private val activity: BrightcovePlayerActivity,
    private val mode: Int,
) : EventListener {
    override fun processEvent(event: Event) {
        when (mode) {
            0 -> activity.requestedOrientation = event.getIntegerProperty("requestedOrientation")
            else -> {
                activity.eventLogger?.stop()
            }
        }
    }
}

package velrato.android.features.vod.presentation.screen.detail.view;

import com.brightcove.player.event.EventEmitter;

/**
 * Connects player events to the detail screen.
 */
public final class VideoWorkoutDetailEvents {

    /**
     * Registers one new listener for the event eventName. Calling it again with the same name adds
     * another listener rather than replacing the first, so bind each name once per emitter. The
     * mode is passed through unchanged to the listener.
     */
    public static void bindEvent(VideoWorkoutDetailActivity videoWorkoutDetailActivity, int mode, EventEmitter eventEmitter, String eventName) {
        eventEmitter.on(eventName, new VideoWorkoutDetailEventListener(videoWorkoutDetailActivity, mode));
    }
}

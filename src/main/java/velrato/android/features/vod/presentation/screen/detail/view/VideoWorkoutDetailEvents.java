package velrato.android.features.vod.presentation.screen.detail.view;

import com.brightcove.player.event.EventEmitter;

/**
 * Connects player events to the detail screen.
 */
public final class VideoWorkoutDetailEvents {

    /**
     * Registers one new listener for the event name str. Calling it again with the same name adds
     * another listener rather than replacing the first, so bind each name once per emitter. The
     * int is passed through unchanged to the listener.
     */
    public static void bindEvent(VideoWorkoutDetailActivity videoWorkoutDetailActivity, int i, EventEmitter eventEmitter, String str) {
        eventEmitter.on(str, new VideoWorkoutDetailEventListener(videoWorkoutDetailActivity, i));
    }
}

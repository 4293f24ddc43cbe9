/*
 * Adapts a BaseVideoView to EventListener. A kind code chosen at construction decides which of ten
 * static BaseVideoView handlers each event goes to.
 */
package com.brightcove.player.view;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

/**
 * Base video view event listener.
 */
public final class BaseVideoViewEventListener implements EventListener {
    public final int kind;
    public final BaseVideoView view;

    /**
     * The caller supplies the code unchecked, so it must match the event type this listener is
     * registered for, or events reach the wrong handler.
     */
    public BaseVideoViewEventListener(BaseVideoView baseVideoView, int kind) {
        this.kind = kind;

        // The switch has only a default branch, so the view is stored for every kind.
        switch (this.kind) {
            default:
                this.view = baseVideoView;
        }
    }

    @Override
    public final void processEvent(Event event) {
        // Codes 0 to 8 map in order to set source, did set source, play, pause, seek, completed,
        // video size known, progress and captions; any other value, negatives included, goes to
        // the error handler.
        switch (kind) {
            case 0:
                BaseVideoView.handleSetSourceEvent(view, event);
                return;

            case 1:
                BaseVideoView.handleDidSetSourceEvent(view, event);
                return;

            case 2:
                BaseVideoView.handlePlayEvent(view, event);
                return;

            case 3:
                BaseVideoView.handlePauseEvent(view, event);
                return;

            case 4:
                BaseVideoView.handleSeekToEvent(view, event);
                return;

            case 5:
                BaseVideoView.handleCompletedEvent(view, event);
                return;

            case 6:
                BaseVideoView.handleVideoSizeKnownEvent(view, event);
                return;

            case 7:
                BaseVideoView.handleProgressEvent(view, event);
                return;

            case 8:
                BaseVideoView.handleCaptionsEvent(view, event);
                return;

            default:
                BaseVideoView.handleErrorEvent(view, event);
        }
    }
}

/*
 * Forwards events to a BrightcovePlayer's full-screen handlers, choosing enter or exit by a kind
 * code fixed at construction.
 */
package com.brightcove.player.view;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

/**
 * Brightcove player event listener.
 */
public final class BrightcovePlayerEventListener implements EventListener {
    public final int kind;
    public final BrightcovePlayer player;

    public BrightcovePlayerEventListener(BrightcovePlayer brightcovePlayer, int kind) {
        this.kind = kind;
        this.player = brightcovePlayer;
    }

    @Override
    public final void processEvent(Event event) {
        // Only 0 means enter; any other code, not just 1, is handled as exit.
        switch (kind) {
            case 0:
                BrightcovePlayer.handleEnterFullScreenEvent(player, event);
                return;

            default:
                BrightcovePlayer.handleExitFullScreenEvent(player, event);
        }
    }
}

// Stand-in for the Brightcove player's EventLogger: logs the playback events of an emitter until stopped.
package com.brightcove.player.event;

import android.util.Log;

public class EventLogger {
    private static final String[] TYPES = {"play", "didPlay", "didPause", "didSeekTo", "completed", "didEnterFullScreen", "didExitFullScreen"};
    private boolean running;

    public EventLogger(EventEmitter emitter, boolean verbose, String tag) {
        running = true;
        for (String type : TYPES) {
            emitter.on(type, event -> {
                if (running && verbose) Log.v(tag, event.getType() + " " + event.properties);
            });
        }
    }

    public void stop() {
        running = false;
    }
}

// Stand-in for the Brightcove player's LifecycleUtil: passes the activity's lifecycle to the video
// view as events on its emitter, and pauses the video when the activity pauses.
package com.brightcove.player.util;

import android.content.res.Configuration;
import android.os.Bundle;
import com.brightcove.player.event.Component;
import com.brightcove.player.view.BaseVideoView;
import java.util.Collections;

public class LifecycleUtil {
    private final BaseVideoView baseVideoView;

    public LifecycleUtil(BaseVideoView baseVideoView) {
        this.baseVideoView = baseVideoView;
    }

    public BaseVideoView getBaseVideoView() {
        return baseVideoView;
    }

    public void onCreate(Bundle savedInstanceState, Component component) {
        baseVideoView.getEventEmitter().emit("activityCreated", Collections.singletonMap("instanceState", savedInstanceState));
    }

    public void onConfigurationChanged(Configuration configuration) {
        baseVideoView.getEventEmitter().emit("configurationChanged", Collections.singletonMap("configuration", configuration));
    }

    public void activityOnStart() {
        baseVideoView.getEventEmitter().emit("activityStarted");
    }

    public void onRestart() {
        baseVideoView.getEventEmitter().emit("activityRestarted");
    }

    public void activityOnResume() {
        baseVideoView.getEventEmitter().emit("activityResumed");
    }

    public void activityOnPause() {
        baseVideoView.pause();
        baseVideoView.getEventEmitter().emit("activityPaused");
    }

    public void activityOnSaveInstanceState(Bundle outState) {
        baseVideoView.getEventEmitter().emit("activitySaveInstanceState", Collections.singletonMap("instanceState", outState));
    }

    public void activityOnStop() {
        baseVideoView.getEventEmitter().emit("activityStopped");
    }

    public void activityOnDestroy() {
        baseVideoView.getEventEmitter().emit("activityDestroyed");
    }
}

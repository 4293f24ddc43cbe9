// Stand-in for the Brightcove player's BaseVideoView. Nothing is decoded or drawn: it keeps the
// videos added, the current one, play/pause, position and full-screen state, and emits the
// player events ("didPlay", "didPause", "didSeekTo", "didEnter/ExitFullScreen") as they change.
// It obeys "enterFullScreen" and "exitFullScreen" requests emitted to it.
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseVideoView extends FrameLayout {
    protected final EventEmitter eventEmitter = new EventEmitter();
    protected final List<Video> playlist = new ArrayList<>();
    private int currentIndex = -1;
    private boolean playing;
    private int position;
    private boolean fullScreen;

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eventEmitter.on("enterFullScreen", event -> setFullScreen(true));
        eventEmitter.on("exitFullScreen", event -> setFullScreen(false));
    }

    /**
     * Only flips the flag and emits, with no layout or window change, unlike the Brightcove view.
     */
    private void setFullScreen(boolean fullScreen) {
        if (this.fullScreen == fullScreen) return;
        this.fullScreen = fullScreen;
        eventEmitter.emit(fullScreen ? "didEnterFullScreen" : "didExitFullScreen");
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public void add(Video video) {
        playlist.add(video);
        if (currentIndex < 0) currentIndex = 0;
    }

    public Video getCurrentVideo() {
        return currentIndex < 0 ? null : playlist.get(currentIndex);
    }

    public void start() {
        if (playing || getCurrentVideo() == null) return;
        playing = true;
        eventEmitter.emit("didPlay", Collections.singletonMap("playheadPosition", position));
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        eventEmitter.emit("didPause", Collections.singletonMap("playheadPosition", position));
    }

    public void seekTo(int msec) {
        position = msec;
        eventEmitter.emit("didSeekTo", Collections.singletonMap("seekPosition", msec));
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stays at the last seek (0 before any) even while playing, since nothing plays here, whereas
     * Brightcove's view advances with playback.
     */
    public int getCurrentPosition() {
        return position;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}

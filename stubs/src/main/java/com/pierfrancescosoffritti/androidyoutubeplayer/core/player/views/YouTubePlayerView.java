// Stand-in for android-youtube-player's YouTubePlayerView. No video is fetched: the player keeps
// the video, play/pause state, position and mute the code sets, and tells its listeners when the
// state or position changes. It follows the lifecycle it observes: pause on pause, stop on destroy.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;
import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final PlayerUiController uiController = new PlayerUiController();
    private final List<YouTubePlayerCallback> waiting = new ArrayList<>();
    private final Player player = new Player();
    private boolean ready;
    public IFramePlayerOptions options;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerUiController getPlayerUiController() {
        return uiController;
    }

    public void initialize(YouTubePlayerListener listener, boolean handleNetworkEvents, IFramePlayerOptions options) {
        this.options = options;
        if (listener != null) player.listeners.add(listener);
        // A second call adds the listener and calls its onReady at once, where the library's view
        // throws because it is already initialized.
        if (ready) {
            if (listener != null) listener.onReady(player);
            return;
        }
        ready = true;
        for (YouTubePlayerListener each : new ArrayList<>(player.listeners)) each.onReady(player);
        for (YouTubePlayerCallback callback : new ArrayList<>(waiting)) callback.onYouTubePlayer(player);
        waiting.clear();
    }

    public void getYouTubePlayerWhenReady(YouTubePlayerCallback callback) {
        if (ready) callback.onYouTubePlayer(player);
        else waiting.add(callback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!ready) initialize(null, true, null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onLifecyclePause() {
        player.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        // Only pauses and drops the listeners, so the player keeps working; the library's release
        // tears down the web view that plays.
        player.pause();
        player.listeners.clear();
    }

    static final class Player implements YouTubePlayer {
        final List<YouTubePlayerListener> listeners = new ArrayList<>();
        String videoId;
        float position;
        boolean muted;
        PlayerState state = PlayerState.UNSTARTED;

        private void setState(PlayerState newState) {
            if (newState == state) return;
            state = newState;
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onStateChange(this, newState);
        }

        private void setPosition(float seconds) {
            position = seconds;
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onCurrentSecond(this, seconds);
        }

        /**
         * No call here reports onVideoDuration, which the library's player sends once a loaded
         * video's length is known.
         */
        @Override public void loadVideo(String videoId, float startSeconds) {
            this.videoId = videoId;
            setPosition(startSeconds);
            setState(PlayerState.PLAYING);
        }

        @Override public void cueVideo(String videoId, float startSeconds) {
            this.videoId = videoId;
            setPosition(startSeconds);
            setState(PlayerState.VIDEO_CUED);
        }

        @Override public void play() {
            if (videoId != null) setState(PlayerState.PLAYING);
        }

        @Override public void pause() {
            if (state == PlayerState.PLAYING || state == PlayerState.BUFFERING) setState(PlayerState.PAUSED);
        }

        @Override public void unMute() {
            muted = false;
        }

        @Override public void seekTo(float time) {
            setPosition(time);
        }

        @Override public boolean addListener(YouTubePlayerListener listener) {
            // A list, so a listener added twice is called twice; the library keeps a set and
            // returns false for the duplicate.
            return listeners.add(listener);
        }
    }
}

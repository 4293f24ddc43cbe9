// Stand-in for the Brightcove picture-in-picture manager: keeps the registered activity and
// video view, enters picture-in-picture when the user leaves during playback and tells the
// video view when the mode changes.
package com.brightcove.player.pictureinpicture;

import android.app.Activity;
import android.content.res.Configuration;
import com.brightcove.player.view.BaseVideoView;

public class PictureInPictureManager {
    private static final PictureInPictureManager INSTANCE = new PictureInPictureManager();
    private Activity activity;
    private BaseVideoView videoView;

    public static PictureInPictureManager getInstance() {
        return INSTANCE;
    }

    public void registerActivity(Activity activity, BaseVideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
    }

    public void unregisterActivity(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            this.videoView = null;
        }
    }

    public void onUserLeaveHint() {
        if (activity != null && videoView != null && videoView.isPlaying()) activity.enterPictureInPictureMode();
    }

    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode, Configuration newConfig) {
        if (videoView != null) {
            videoView.getEventEmitter().emit(inPictureInPictureMode ? "didEnterPictureInPictureMode" : "didExitPictureInPictureMode");
        }
    }
}

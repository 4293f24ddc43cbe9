/*
 * Serves two listener roles: renderer-measured callbacks resize a video view's poster image, and
 * player events go to the fragment's handler. Each constructor sets the target and its kind code.
 */
package com.brightcove.player.view;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

/**
 * Brightcove player view listener.
 */
public final class BrightcoveViewListener implements BrightcoveSurfaceView.OnRendererViewMeasuredListener, EventListener {
    public final int kind;
    public final Object target;

    public BrightcoveViewListener(BrightcovePlayerFragment brightcovePlayerFragment) {
        this.kind = 2;

        this.target = brightcovePlayerFragment;
    }

    public BrightcoveViewListener(BrightcoveTextureVideoView brightcoveTextureVideoView) {
        this.kind = 0;

        this.target = brightcoveTextureVideoView;
    }

    public BrightcoveViewListener(BrightcoveVideoView brightcoveVideoView) {
        this.kind = 1;

        this.target = brightcoveVideoView;
    }

    @Override
    public void onRendererViewMeasured(int videoWidth, int videoHeight) {
        BaseVideoView baseVideoView;

        // Only a listener built from a video view should get this callback, since every kind other
        // than 0 is cast to BrightcoveVideoView.
        switch (kind) {
            case 0:
                baseVideoView = (BrightcoveTextureVideoView) target;
                break;

            default:
                baseVideoView = (BrightcoveVideoView) target;
        }

        baseVideoView.adjustPosterImageViewSize(videoWidth, videoHeight);
    }

    @Override
    public void processEvent(Event event) {
        // Kind is not checked here and the target is always cast to the fragment, so only the
        // fragment-built listener should receive events.
        BrightcovePlayerFragment.handlePlayerEvent((BrightcovePlayerFragment) target, event);
    }
}

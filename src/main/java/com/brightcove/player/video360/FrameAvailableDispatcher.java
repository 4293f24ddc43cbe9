/*
 * Routes SurfaceTexture frame-available callbacks to one of three targets. The constructor that is
 * used sets both the target and the kind code that onFrameAvailable switches on.
 */
package com.brightcove.player.video360;

import android.graphics.SurfaceTexture;

import com.brightcove.player.view.BrightcoveVideoView;
import com.google.android.exoplayer2.ui.spherical.SceneRenderer;

/**
 * Frame available dispatcher for {@link BrightcoveVideoView}, {@link RenderThread}, and {@link SceneRenderer} {@link SurfaceTexture}.
 */
public final class FrameAvailableDispatcher implements SurfaceTexture.OnFrameAvailableListener {
  public final int kind;

  /**
   * Held as Object, so the casts in onFrameAvailable rely on kind having been set by the matching
   * constructor.
   */
  public final Object target;

  public FrameAvailableDispatcher(BrightcoveVideoView brightcoveVideoView) {
    this.kind = 1;

    this.target = brightcoveVideoView;
  }

  public FrameAvailableDispatcher(RenderThread renderThread) {
    this.kind = 0;

    this.target = renderThread;
  }

  public FrameAvailableDispatcher(SceneRenderer sceneRenderer) {
    this.kind = 2;

    this.target = sceneRenderer;
  }

  @Override
  public final void onFrameAvailable(SurfaceTexture texture) {
    // Kinds 0 and 1 pass the texture to static handlers; the default kind, which only the
    // SceneRenderer constructor sets, ignores the texture and just sets the renderer's
    // frameAvailable flag.
    switch (kind) {
      case 0:
        RenderThread.handleFrameAvailable((RenderThread) target, texture);
        return;

      case 1:
        BrightcoveVideoView.handleFrameAvailable((BrightcoveVideoView) target, texture);
        return;

      default:
        ((SceneRenderer) target).frameAvailable.set(true);
    }
  }
}

/*
 * Pairs a Surface or SurfaceTexture with its owner so the hand-off to the surface view can run
 * later as a Runnable. The constructor picks both and sets the kind code.
 */
package com.brightcove.player.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Runnable that forwards a {@link Surface} or {@link SurfaceTexture} to {@link BrightcoveSurfaceView}.
 */
public final class SurfaceCallbackRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    /**
     * Typed as Object so that it can hold either surface type; the casts in run depend on kind
     * matching the constructor.
     */
    public final Object surface;

    public SurfaceCallbackRunnable(BrightcoveSurfaceView owner, SurfaceTexture surfaceTexture) {
        this.kind = 1;
        this.owner = owner;
        this.surface = surfaceTexture;
    }

    public SurfaceCallbackRunnable(BrightcoveSurfaceView.SurfaceHolderProxy owner, Surface surface) {
        this.kind = 0;
        this.owner = owner;
        this.surface = surface;
    }

    @Override
    public final void run() {
        // Kind 0 hands the Surface to the holder proxy; the default hands the SurfaceTexture
        // straight to the surface view.
        switch (kind) {
            case 0:
                BrightcoveSurfaceView.SurfaceHolderProxy.dispatchSurface((BrightcoveSurfaceView.SurfaceHolderProxy) owner, (Surface) surface);
                return;

            default:
                BrightcoveSurfaceView.dispatchSurfaceTexture((BrightcoveSurfaceView) owner, (SurfaceTexture) surface);
        }
    }
}

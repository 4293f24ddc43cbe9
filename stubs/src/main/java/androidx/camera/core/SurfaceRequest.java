// Stand-in for CameraX's SurfaceRequest; this camera never asks for a surface.
package androidx.camera.core;

public final class SurfaceRequest {
}

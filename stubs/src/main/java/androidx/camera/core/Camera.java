// Stand-in for a bound CameraX camera.
package androidx.camera.core;

public interface Camera {
}

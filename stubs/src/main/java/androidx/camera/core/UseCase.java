// Stand-in for CameraX's UseCase: the target ratio and rotation a use case was built with.
package androidx.camera.core;

public abstract class UseCase {
    public final int targetAspectRatio;
    public final int targetRotation;

    UseCase(int targetAspectRatio, int targetRotation) {
        this.targetAspectRatio = targetAspectRatio;
        this.targetRotation = targetRotation;
    }
}

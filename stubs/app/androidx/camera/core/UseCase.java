// Stand-in for CameraX (androidx.camera:camera-core) UseCase: a use case knows the lens it is bound to.
package androidx.camera.core;

public abstract class UseCase {
    CameraSelector boundCamera;

    /**
     * CameraX has no such method; it binds through ProcessCameraProvider.bindToLifecycle.
     */
    public static void bind(UseCase useCase, CameraSelector camera) {
        useCase.boundCamera = camera;
    }
}

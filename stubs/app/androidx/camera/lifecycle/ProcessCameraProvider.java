// Stand-in for CameraX (androidx.camera:camera-lifecycle) ProcessCameraProvider: binds use cases to the camera
// stand-in for as long as the owner's lifecycle lasts.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return CallbackToFutureAdapter.getFuture(completer -> completer.set(INSTANCE));
    }

    public void unbindAll() {
        for (UseCase useCase : bound) UseCase.bind(useCase, null);
        bound.clear();
    }

    /**
     * Unlike CameraX, this returns no Camera. It also skips CameraX's checks for the main thread
     * and for a use case already bound to another lifecycle.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector camera, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) throw new IllegalStateException("owner is destroyed");
        for (UseCase useCase : useCases) {
            UseCase.bind(useCase, camera);
            bound.add(useCase);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase useCase : useCases) {
                    UseCase.bind(useCase, null);
                    bound.remove(useCase);
                }
            }
        });
    }
}

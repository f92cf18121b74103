package N;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

// androidx.camera.lifecycle.ProcessCameraProvider as R8 left it: f = unbindAll, c = bindToLifecycle (the camera it
// returns as N.b_2).
public final class e_2 {
    public final ProcessCameraProvider provider;

    public e_2(ProcessCameraProvider provider) {
        this.provider = provider;
    }

    public void f() {
        // Unbinds every use case this provider bound, across all lifecycles.
        provider.unbindAll();
    }

    public b_2 c(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        // Throws if the use cases cannot be bound together on the selected camera.
        return new b_2(provider.bindToLifecycle(owner, selector, useCases));
    }
}

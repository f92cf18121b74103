/*
 * Runnable whose behaviour is fixed by the kind code given to the constructor. Kinds 0 and 1 both
 * invoke the shared SessionState callback when one is set, kind 2 does nothing, and any other kind
 * writes a debug log line under the Camera2CapturePipeline tag.
 */
package app.tasks;

import android.util.Log;

import app.fort.SessionState;
import si.pelravia.mejniki.ui.SledService;

public final class CaptureRunnable implements Runnable {
    /**
     * Set once in the constructor and read only by run to choose the branch.
     */
    public final int kind;

    public CaptureRunnable(int i) {
        kind = i;
    }

    private void noop() {
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                int state = SledService.serviceState;
                MainScreenCallback mainScreenCallback = SessionState.callback;
                // SessionState.callback is static and may be unset, so the null check skips the
                // call instead of throwing.
                if (mainScreenCallback != null) {
                    mainScreenCallback.invoke();
                }
                break;
            }
            case 1: {
                int state = SledService.serviceState;
                MainScreenCallback mainScreenCallback2 = SessionState.callback;
                if (mainScreenCallback2 != null) {
                    mainScreenCallback2.invoke();
                }
                break;
            }
            case 2:
                break;
            default:
                Log.d("Camera2CapturePipeline", "enableExternalFlashAeMode disabled");
                break;
        }
    }
}

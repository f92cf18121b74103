// Stand-in of CameraX's androidx.camera.view.PreviewView for the Robolectric host: a FrameLayout that keeps the surface
// request of the Preview bound to it and maps view coordinates to metering points normalised by its size.
package androidx.camera.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;

public final class PreviewView extends FrameLayout {
    private SurfaceRequest surfaceRequest;

    private final Preview.SurfaceProvider surfaceProvider = request -> surfaceRequest = request;

    private final MeteringPointFactory meteringPointFactory = new MeteringPointFactory() {
        @NonNull
        @Override
        protected PointF convertPoint(float x, float y) {
            int width = getWidth();
            int height = getHeight();
            // This stub divides by the view size (0 before layout); CameraX maps through the
            // preview's scale and crop.
            return new PointF(width > 0 ? x / width : 0f, height > 0 ? y / height : 0f);
        }
    };

    public PreviewView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @NonNull
    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    @NonNull
    public MeteringPointFactory getMeteringPointFactory() {
        return meteringPointFactory;
    }
}

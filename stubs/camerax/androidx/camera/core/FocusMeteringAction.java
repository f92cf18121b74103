// Stand-in of CameraX's androidx.camera.core.FocusMeteringAction for the Robolectric host.
package androidx.camera.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    private final List<MeteringPoint> points;
    private final long autoCancelDurationInMillis;

    FocusMeteringAction(Builder builder) {
        points = Collections.unmodifiableList(new ArrayList<>(builder.points));
        autoCancelDurationInMillis = builder.autoCancelDurationInMillis;
    }

    @NonNull
    public List<MeteringPoint> getMeteringPointsAf() {
        // All points count as AF here; CameraX by default also meters them for AE and AWB.
        return points;
    }

    public long getAutoCancelDurationInMillis() {
        return autoCancelDurationInMillis;
    }

    public boolean isAutoCancelEnabled() {
        return autoCancelDurationInMillis != 0;
    }

    public static class Builder {
        final List<MeteringPoint> points = new ArrayList<>();
        long autoCancelDurationInMillis = 5000;

        public Builder(@NonNull MeteringPoint point) {
            points.add(point);
        }

        @NonNull
        public Builder setAutoCancelDuration(long duration, @NonNull TimeUnit timeUnit) {
            if (duration < 1) {
                throw new IllegalArgumentException("autoCancelDuration must be at least 1");
            }
            autoCancelDurationInMillis = timeUnit.toMillis(duration);
            return this;
        }

        @NonNull
        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
